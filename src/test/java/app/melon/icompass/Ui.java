package app.melon.icompass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;

import app.melon.icompass.frame.GameApp;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does and taps the game view at design points (720x1024).
 */
public final class Ui {
	// Button centres, from the m_pos/m_size each button sets in its constructor.
	public static final float[] B1_MAP = {28 + 117 / 2f, 874 + 140 / 2f};
	public static final float[] B2_SENSORS = {458 + 117 / 2f, 864 + 80};
	public static final float[] B3_OPTIONS = {575 + 117 / 2f, 874 + 140 / 2f};
	public static final float[] B4_LOCATION = {145 + 117 / 2f, 864 + 80};
	public static final float[] B5_LEVEL = {341 + 117 / 2f, 864 + 80};
	public static final float[] B7_TRUE_MAGNETIC = {28 + 117 / 2f, 772 + 110 / 2f};

	public static ActivityController<CompassActivi> launch() {
		ActivityController<CompassActivi> c = Robolectric.buildActivity(CompassActivi.class).setup();
		idle(500);
		return c;
	}

	public static CompassActivi start() {
		return launch().get();
	}

	/** Closes the activity and starts it again; with new_process the GameApp is made anew too. */
	public static ActivityController<CompassActivi> restart(ActivityController<CompassActivi> c, boolean new_process) {
		c.pause().stop().destroy();
		if (new_process)
			((CompassApp)c.get().getApplication()).m_game_app = null;
		return launch();
	}

	public static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	public static GameApp game(Activity a) {
		return ((CompassApp)a.getApplication()).GetGameApp();
	}

	public static void touch(CompassActivi a, int action, float[] at) {
		GameApp g = game(a);
		float x = at[0] / g.m_reverseWidthRatio_for_point + g.m_offsetX_for_point;
		float y = at[1] / g.m_reverseHeightRatio_for_point + g.m_offsetY_for_point;
		a.GetGameView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		idle(50);
	}

	public static void tap(CompassActivi a, float[] at) {
		touch(a, MotionEvent.ACTION_DOWN, at);
		touch(a, MotionEvent.ACTION_UP, at);
	}

	public static Location fix(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setAltitude(120);
		l.setSpeed(2.5f);
		l.setTime(1735689600000L);	// 2025-01-01
		return l;
	}

	/** Sends a fix to the compass screen and waits until its worker thread has handed it over. */
	public static void deliver(CompassActivi a, Location l) throws InterruptedException {
		shadowOf(a.m_location_manager).simulateLocation(l);
		for (int i = 0; i < 300 && !a.m_loc_listen.get_location_updated(); i++) {
			Thread.sleep(10);
			idle(16);
		}
	}
}
