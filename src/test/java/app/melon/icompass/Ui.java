package app.melon.icompass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.melon.icompass.frame.GameApp;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app as Android does on a device with the given sensors, feeds the sensors, taps the
 * game view at design points (720x1024) and reads the readouts back.
 */
public final class Ui {
	// Button centres, from the m_pos/m_size each button sets in its constructor.
	public static final float[] B1_MAP = {28 + 117 / 2f, 874 + 140 / 2f};
	public static final float[] B2_SENSORS = {458 + 117 / 2f, 864 + 80};
	public static final float[] B3_OPTIONS = {575 + 117 / 2f, 874 + 140 / 2f};
	public static final float[] B4_LOCATION = {145 + 117 / 2f, 864 + 80};
	public static final float[] B5_LEVEL = {341 + 117 / 2f, 864 + 80};
	public static final float[] B7_TRUE_MAGNETIC = {28 + 117 / 2f, 772 + 110 / 2f};
	// Buttons 8 and 9 share one place: 9 before the remove-ads purchase, 8 after it.
	public static final float[] B8_B9 = {575 + 117 / 2f, 777 + 100 / 2f};

	static long ms_sensor_time = 1_000_000_000L;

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

	/**
	 * Runs the frames of ms milliseconds. The game times its frames by the wall clock, so the
	 * time passes for real too.
	 */
	public static void frames(long ms) {
		for (long t = 0; t < ms; t += 16) {
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle(16);
		}
	}

	public static GameApp game(Activity a) {
		return ((CompassApp)a.getApplication()).GetGameApp();
	}

	/** The device's sensor manager, with the given sensors added (before the app starts). */
	public static SensorManager sensors(int... types) {
		SensorManager sm = (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		for (int type : types)
			shadowOf(sm).addSensor(ShadowSensor.newInstance(type));
		return sm;
	}

	/** One reading of the sensor, 20 ms after the last one. */
	public static void send(int type, float... values) {
		SensorManager sm = sensors();
		ms_sensor_time += 20_000_000L;
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
			.setSensor(sm.getDefaultSensor(type)).setValues(values).setTimestamp(ms_sensor_time).build());
	}

	/**
	 * A phone facing heading degrees (clockwise from north), tilted by tilt_x and tilt_y degrees,
	 * in a field of field_ut µT dipping 60 degrees.
	 */
	public static void face(float heading, float tilt_x, float tilt_y, float field_ut) {
		double h = Math.toRadians(heading);
		double bh = field_ut * Math.cos(Math.toRadians(60)), bv = field_ut * Math.sin(Math.toRadians(60));
		double[] mag = { -bh * Math.sin(h), bh * Math.cos(h), -bv };
		double[] a = { -Math.tan(Math.toRadians(tilt_x)), -Math.tan(Math.toRadians(tilt_y)), 1 };
		double n = Math.sqrt(a[0] * a[0] + a[1] * a[1] + 1);
		for (int i = 0; i < 3; i++)
			a[i] /= n;
		// Tilts the field with the phone: the turn that takes z to the gravity direction.
		double[] k = { -a[1], a[0], 0 };
		double s = Math.sqrt(k[0] * k[0] + k[1] * k[1]), c = a[2];
		if (s > 0) {
			k[0] /= s;
			k[1] /= s;
			double dot = k[0] * mag[0] + k[1] * mag[1];
			double[] cross = { k[1] * mag[2], -k[0] * mag[2], k[0] * mag[1] - k[1] * mag[0] };
			for (int i = 0; i < 3; i++)
				mag[i] = mag[i] * c + cross[i] * s + k[i] * dot * (1 - c);
		}
		send(Sensor.TYPE_ACCELEROMETER, (float)(a[0] * 9.81), (float)(a[1] * 9.81), (float)(a[2] * 9.81));
		send(Sensor.TYPE_MAGNETIC_FIELD, (float)mag[0], (float)mag[1], (float)mag[2]);
	}

	public static void touch(CompassActivi a, int action, float[] at) {
		GameApp g = game(a);
		float x = at[0] / g.m_reverseWidthRatio_for_point + g.m_offsetX_for_point;
		float y = at[1] / g.m_reverseHeightRatio_for_point + g.m_offsetY_for_point;
		long now = SystemClock.uptimeMillis();
		a.GetGameView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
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

	/** Follows a path of package-private fields, e.g. get(game, "m_mainMode", "m_ui_mgr"). */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String... path) {
		try {
			for (String name : path) {
				Class<?> cl = o.getClass();
				Field f = null;
				while (f == null) {
					try {
						f = cl.getDeclaredField(name);
					} catch (NoSuchFieldException e) {
						cl = cl.getSuperclass();
						if (cl == null)
							throw e;
					}
				}
				f.setAccessible(true);
				o = f.get(o);
			}
			return (T)o;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** One of the views UIMgrGame made, by its field name. */
	public static Object ui(Activity a, String name) {
		return get(game(a), "m_mainMode", "m_ui_mgr", name);
	}

	/** The big readout: the number and the direction shown. */
	public static String heading(Activity a) {
		Object news = ui(a, "m_ui_angle_news");
		return get(news, "m_number_drawer", "m_numberString") + " " + get(news, "m_news");
	}

	/** A tilt readout as the number it shows. */
	public static float tilt(Activity a, String name) {
		Object n = get(ui(a, "m_ui_slope_angle"), name);
		float v = Float.parseFloat(get(n, "m_number_drawer_left", "m_numberString") + "."
			+ get(n, "m_number_drawer_right", "m_numberString"));
		return (boolean)get(n, "m_negative") ? -v : v;
	}
}
