package app.melon.icompass.object;

import app.melon.icompass.GameRenderer;
import app.melon.icompass.bitmapmgr.BitmapMgr;
import app.melon.icompass.bitmapmgr.BitmapMgrCore;
import app.melon.icompass.frame.GameApp;

/**
 * Base of everything drawn. Positions and sizes are in the 720x1024 design space of GameApp and
 * are mapped to the screen with its ratios and offsets.
 */
public class Entity {
	public static GameApp ms_gameApp;
	public static BitmapMgr ms_bitmap_mgr;

	public static int get_argb(int a, int r, int g, int b) {
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	float screen_x(float x) {
		return ms_gameApp.m_offsetX + x * ms_gameApp.m_widthRatio;
	}

	float screen_y(float y) {
		return ms_gameApp.m_offsetY + y * ms_gameApp.m_heightRatio;
	}

	public void drawRect(GameRenderer renderer, float left, float top, float right, float bottom, int color) {
		renderer.drawRect(screen_x(left), screen_y(top), screen_x(right), screen_y(bottom), color);
	}

	/**
	 * Draws the clip centred on (x, y), scaled, turned clockwise by rotation degrees and tinted
	 * with the ARGB color (-1 leaves it as it is).
	 */
	public void drawBitmapColor(GameRenderer renderer, BitmapMgrCore.ClipTexture clip, float x, float y,
			float scale_x, float scale_y, float rotation, int color) {
		renderer.drawBitmap(clip, screen_x(x), screen_y(y),
				scale_x * ms_gameApp.m_widthRatio, scale_y * ms_gameApp.m_heightRatio, rotation, color);
	}
}
