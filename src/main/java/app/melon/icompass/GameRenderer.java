package app.melon.icompass;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;

/**
 * Draws on the Canvas of the frame being drawn, in screen pixels.
 */
public class GameRenderer {
	public boolean m_surface_created = false;
	GameApp m_game_app;
	Canvas m_canvas;
	Paint m_paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	Rect m_src = new Rect();
	RectF m_dst = new RectF();
	PorterDuffColorFilter m_tint = null;
	int m_tint_color = 0;

	public GameApp GetGameApp() {
		return m_game_app;
	}

	void SetGameApp(GameApp app) {
		m_game_app = app;
	}

	/**
	 * One frame: the game draws itself on the canvas.
	 */
	void draw(Canvas canvas) {
		m_canvas = canvas;
		m_game_app.draw(this);
		m_canvas = null;
	}

	/**
	 * Covers the whole screen with the ARGB color, blended over what is drawn.
	 */
	public void drawColor(int color) {
		m_canvas.drawColor(color);
	}

	public void drawRect(float left, float top, float right, float bottom, int color) {
		m_paint.setColorFilter(null);
		m_paint.setColor(color);
		m_canvas.drawRect(left, top, right, bottom, m_paint);
	}

	/**
	 * Draws the clip centred on (x, y), scaled, turned clockwise by rotation degrees, its colors
	 * multiplied by the ARGB color.
	 */
	public void drawBitmap(BitmapMgrCore.ClipTexture clip, float x, float y, float scale_x, float scale_y,
			float rotation, int color) {
		m_src.set(clip.m_x, clip.m_y, clip.m_x + clip.m_width, clip.m_y + clip.m_height);
		float half_w = clip.m_width * scale_x * 0.5f;
		float half_h = clip.m_height * scale_y * 0.5f;
		m_dst.set(x - half_w, y - half_h, x + half_w, y + half_h);
		m_paint.setColor(0xffffffff);
		m_paint.setAlpha(color >>> 24);
		// Most clips of a frame share a few tints, so the filter is made again only on a change.
		if (m_tint == null || m_tint_color != (color | 0xff000000)) {
			m_tint_color = color | 0xff000000;
			m_tint = new PorterDuffColorFilter(m_tint_color, PorterDuff.Mode.MULTIPLY);
		}
		m_paint.setColorFilter(m_tint);
		m_canvas.save();
		m_canvas.rotate(rotation, x, y);
		m_canvas.drawBitmap(clip.m_bitmap, m_src, m_dst, m_paint);
		m_canvas.restore();
	}
}
