/*
 * Draws the game on a plain View with a self-reposting frame loop: while attached, it calls
 * GameApp.update about every 16 ms and then invalidate, so onDraw hands the canvas to
 * GameRenderer. Size changes pass the pixel size to the GameApp and mark the surface created, and
 * touches go to the game per pointer. Every callback reaches the GameApp through the renderer,
 * which CompassApp must set first.
 */
package app.melon.icompass;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The view the game draws on. Every frame the game updates, then the view is drawn again.
 */
public class GameView extends View {
	/**
	 * Delay between frames; update time comes on top, so the real rate is below 60 per second.
	 */
	static final long ms_frame_ms = 16;
	GameRenderer m_renderer = new GameRenderer();

	Runnable m_frame = new Runnable() {
		@Override
		public void run() {
			m_renderer.GetGameApp().update();
			invalidate();
			// Reposting keeps the loop alive until onDetachedFromWindow removes it.
			postDelayed(this, ms_frame_ms);
		}
	};

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	public GameRenderer GetRenderer() {
		return m_renderer;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(m_frame);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(m_frame);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		m_renderer.GetGameApp().SetResolution(w, h);
		m_renderer.GetGameApp().set_screen_res(w, h);
		m_renderer.GetGameApp().OnSurfaceChanged();
		m_renderer.m_surface_created = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		m_renderer.draw(canvas);
	}

	/**
	 * Hands each pointer to the game as (x, y, action, pointer id, pointer up).
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// A move event carries every pointer, so each one is sent, none marked up.
			for (int i = 0; i < e.getPointerCount(); i++)
				m_renderer.GetGameApp().updateTouchPos(e.getX(i), e.getY(i), action, e.getPointerId(i), false);
			break;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			int i = e.getActionIndex();
			boolean up = action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_POINTER_DOWN;
			m_renderer.GetGameApp().updateTouchPos(e.getX(i), e.getY(i), action, e.getPointerId(i), up);
			break;
		}
		return true;
	}
}
