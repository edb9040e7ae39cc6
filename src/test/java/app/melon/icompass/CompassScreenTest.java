package app.melon.icompass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.melon.icompass.activi.SensorListActivi;
import app.melon.icompass.frame.GameApp;

/**
 * The compass screen's jobs, through the app as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompassScreenTest {
	static final int[] COMPASS = { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD };

	@Test
	public void start_shows_dial_readouts_and_buttons() {
		Device d = new Device(COMPASS).start();
		d.face(0, 0, 0, 45);
		d.frames(100);
		assertTrue((boolean)Device.get(d.game(), "m_mainMode", "m_ui_mgr", "m_ui_initialized"));
		Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		d.m_activity.GetGameView().draw(new Canvas(screen));
		// The dial's white ring crosses the middle row near the left edge.
		int lit = 0;
		for (int x = 0; x < 40; x++)
			if ((screen.getPixel(x, 242) & 0xff) > 200)
				lit++;
		assertTrue("dial drawn", lit > 0);
		assertEquals("0 NORTH", d.heading());
		assertEquals(GameApp.ENG_TEXT_MODE, GameApp.get_language_text_mode());
	}

	@Test
	@Config(qualifiers = "de")
	public void start_takes_image_language_from_locale_unless_english_is_set() {
		Device d = new Device(COMPASS).start();
		Object news = d.ui("m_ui_angle_news");
		assertSame(d.game().m_bitmap_mgr.get_clip_bitmap("dr_dir_e"), Device.get(news, "m_east_bitmap"));
		d.game().set_dir_text_to_english(true);
		d.game().calc_language_text_mode();
		d.game().refresh_display();
		d.frames(50);
		assertSame(d.game().m_bitmap_mgr.get_clip_bitmap("r_dir_e"), Device.get(news, "m_east_bitmap"));
	}

	@Test
	public void heading_reads_degrees_and_direction_and_turns_the_dial() {
		Device d = new Device(COMPASS).start();
		d.face(90, 0, 0, 45);
		d.frames(50);
		assertEquals("90 EAST", d.heading());
		assertEquals(270, dial_angle(), 0.5);
		d.face(225, 0, 0, 45);
		d.frames(50);
		assertEquals("225 SOUTH_WEST", d.heading());
		assertEquals(135, dial_angle(), 0.5);
	}

	static float dial_angle() {
		try {
			java.lang.reflect.Method m = Class.forName("app.melon.icompass.ui.UIMainDivision").getDeclaredMethod("get_dial_angle");
			m.setAccessible(true);
			return (float)m.invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void gyroscope_turn_shows_at_once_and_magnetic_reading_eases_in_the_same_way() {
		Device d = new Device(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GYROSCOPE).start();
		assertTrue((boolean)Device.get(d.game(), "m_mainMode", "m_gyroscope_on"));
		d.face(0, 0, 0, 45);
		d.frames(50);
		// Turning clockwise seen from above (negative about z): 10 degrees in 20 ms.
		d.send(Sensor.TYPE_GYROSCOPE, 0, 0, 0);
		d.send(Sensor.TYPE_GYROSCOPE, 0, 0, (float)-Math.toRadians(10) / 0.02f);
		d.frames(20);
		assertEquals("10 NORTH", d.heading());
		d.send(Sensor.TYPE_GYROSCOPE, 0, 0, 0);
		d.face(20, 0, 0, 45);
		d.frames(400);
		float shown = 360 - d.game().GetAngleDegreeF();
		assertTrue("eases from 10 toward 20: " + shown, shown > 10.5f && shown <= 20);
	}

	@Test
	public void magnetic_field_shows_strength_and_antenna_shows_accuracy() {
		Device d = new Device(COMPASS).start();
		d.face(0, 0, 0, 48);
		d.frames(600);
		assertEquals("48", Device.get(d.ui("m_magnetic_field"), "m_number_drawer", "m_numberString"));
		Sensor mag = d.m_sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		int[][] cases = {
			{ SensorManager.SENSOR_STATUS_UNRELIABLE, 0 }, { SensorManager.SENSOR_STATUS_ACCURACY_LOW, 0 },
			{ SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM, 1 }, { SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 2 },
		};
		for (int[] c : cases) {
			d.m_activity.onAccuracyChanged(mag, c[0]);
			assertEquals(c[1], d.game().get_accuracy_state());
		}
	}

	@Test
	public void level_and_slope_follow_the_accelerometer() {
		Device d = new Device(COMPASS).start();
		d.face(0, 10, -20, 45);
		d.frames(300);
		Object slope = d.ui("m_ui_slope_angle");
		assertEquals(10, tilt(slope, "m_floatNumber"), 0.15);
		assertEquals(-20, tilt(slope, "m_floatNumber_2"), 0.15);
		double total = Math.toDegrees(Math.atan(Math.hypot(Math.tan(Math.toRadians(10)), Math.tan(Math.toRadians(20)))));
		assertEquals(total, tilt(slope, "m_floatNumber_3"), 0.15);
		// The bubble has moved to the reading: x right, y up on the screen.
		Object level = d.ui("m_ui_level");
		assertEquals(d.game().get_accel_adjusted().x, (float)Device.get(level, "m_accel_x"), 0.05);
		assertTrue((float)Device.get(level, "m_accel_x") < 0 && (float)Device.get(level, "m_accel_y") > 0);
	}

	static float tilt(Object slope, String name) {
		Object n = Device.get(slope, name);
		float v = Float.parseFloat(Device.get(n, "m_number_drawer_left", "m_numberString") + "."
			+ Device.get(n, "m_number_drawer_right", "m_numberString"));
		return (boolean)Device.get(n, "m_negative") ? -v : v;
	}

	@Test
	public void touch_triggers_a_button_on_tap_and_not_when_dragged_off() {
		Device d = new Device(COMPASS).start();
		// Button 2 (the antenna) opens the calibration page.
		d.drag(516, 944, 300, 500);
		assertNull(shadowOf(d.m_activity).getNextStartedActivity());
		assertFalse((boolean)Device.get(d.ui("m_2_button"), "m_pressed"));
		d.tap(516, 944);
		Intent started = shadowOf(d.m_activity).getNextStartedActivity();
		assertEquals(SensorListActivi.class.getName(), started.getComponent().getClassName());
	}
}
