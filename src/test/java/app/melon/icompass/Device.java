package app.melon.icompass;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import app.melon.icompass.frame.GameApp;

/**
 * The app started as Android starts it on a device with the given sensors, the sensors fed
 * and the screen touched, and the readouts read back.
 */
public class Device {
	public final SensorManager m_sensors;
	public CompassActivi m_activity;
	long m_time = 1_000_000_000L;

	public Device(int... sensor_types) {
		Context c = RuntimeEnvironment.getApplication();
		m_sensors = (SensorManager)c.getSystemService(Context.SENSOR_SERVICE);
		for (int type : sensor_types)
			shadowOf(m_sensors).addSensor(ShadowSensor.newInstance(type));
	}

	public Device start() {
		m_activity = Robolectric.buildActivity(CompassActivi.class).setup().get();
		frames(500);
		return this;
	}

	public GameApp game() {
		return ((CompassApp)m_activity.getApplication()).GetGameApp();
	}

	/**
	 * Runs the frames of ms milliseconds. The game times its frames by the wall clock, so the
	 * time passes for real too.
	 */
	public void frames(long ms) {
		for (long t = 0; t < ms; t += 16) {
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		}
	}

	public void send(int type, float... values) {
		m_time += 20_000_000L;
		shadowOf(m_sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
			.setSensor(m_sensors.getDefaultSensor(type)).setValues(values).setTimestamp(m_time).build());
	}

	/**
	 * A phone facing heading degrees (clockwise from north), tilted by tilt_x and tilt_y degrees,
	 * in a field of field_ut µT dipping 60 degrees.
	 */
	public void face(float heading, float tilt_x, float tilt_y, float field_ut) {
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

	/**
	 * Touches the design point (x, y) of the 720x1024 layout, then moves to (to_x, to_y) and
	 * lifts there.
	 */
	public void drag(float x, float y, float to_x, float to_y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, to_x, to_y);
		touch(MotionEvent.ACTION_UP, to_x, to_y);
	}

	public void tap(float x, float y) {
		drag(x, y, x, y);
	}

	void touch(int action, float x, float y) {
		GameApp g = game();
		long now = SystemClock.uptimeMillis();
		m_activity.GetGameView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
			x / g.m_reverseWidthRatio_for_point + g.m_offsetX_for_point,
			y / g.m_reverseHeightRatio_for_point + g.m_offsetY_for_point, 0));
		frames(50);
	}

	/**
	 * Follows a path of package-private fields, e.g. get(game(), "m_mainMode", "m_ui_mgr").
	 */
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

	public Object ui(String name) {
		return get(game(), "m_mainMode", "m_ui_mgr", name);
	}

	/**
	 * The big readout: the number and the direction shown.
	 */
	public String heading() {
		Object news = ui("m_ui_angle_news");
		return get(news, "m_number_drawer", "m_numberString") + " " + get(news, "m_news");
	}
}
