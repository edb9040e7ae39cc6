/*
 * Starts the compass activity with fake sensors under native graphics. It checks the drawn dial,
 * heading text, dial angle, language-dependent images, gyroscope and magnetic easing, field
 * strength, accuracy state and tilt readouts. Each test registers the accelerometer and magnetic
 * sensors, feeds a pose through face or raw send calls, and runs frames so the per-frame smoothing
 * can reach the value asserted. Private state is read by field name through get and ui, so
 * renaming those fields breaks these tests.
 */
package app.melon.icompass;

import static app.melon.icompass.Ui.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.melon.icompass.frame.GameApp;

/**
 * Jobs 1 to 5, the compass screen, through the app as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompassScreenTest {
	/**
	 * Registers the two sensors the compass needs, plus any extra types, before start, so they
	 * already exist when the activity starts.
	 */
	static CompassActivi start_compass(int... more_sensors) {
		sensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
		sensors(more_sensors);
		return start();
	}

	@Test
	public void start_shows_dial_readouts_and_buttons() {
		CompassActivi a = start_compass();
		face(0, 0, 0, 45);
		frames(100);
		// m_ui_initialized confirms that the UI manager built its views before the screen is
		// rendered.
		assertTrue((boolean)get(game(a), "m_mainMode", "m_ui_mgr", "m_ui_initialized"));
		// Only the low byte, blue in ARGB, counts: a pixel is lit when it is above 200 in the
		// first 40 columns of row 242.
		Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		a.GetGameView().draw(new Canvas(screen));
		// The dial's white ring crosses the middle row near the left edge.
		int lit = 0;
		for (int x = 0; x < 40; x++)
			if ((screen.getPixel(x, 242) & 0xff) > 200)
				lit++;
		assertTrue("dial drawn", lit > 0);
		assertEquals("0 NORTH", heading(a));
		// Under the default English locale the text mode is English.
		assertEquals(GameApp.ENG_TEXT_MODE, GameApp.get_language_text_mode());
	}

	@Test
	@Config(qualifiers = "de")
	public void start_takes_image_language_from_locale_unless_english_is_set() {
		CompassActivi a = start_compass();
		GameApp g = game(a);
		Object news = ui(a, "m_ui_angle_news");
		assertSame(g.m_bitmap_mgr.get_clip_bitmap("dr_dir_e"), get(news, "m_east_bitmap"));
		g.set_dir_text_to_english(true);
		// The mode is recomputed before the refresh because the images are picked from it, as
		// read_bitmap does with its prefix.
		g.calc_language_text_mode();
		g.refresh_display();
		frames(50);
		assertSame(g.m_bitmap_mgr.get_clip_bitmap("r_dir_e"), get(news, "m_east_bitmap"));
	}

	@Test
	public void heading_reads_degrees_and_direction_and_turns_the_dial() throws Exception {
		CompassActivi a = start_compass();
		// get_dial_angle is reached by reflection and invoked with a null target, since it is a
		// static method.
		java.lang.reflect.Method dial = Class.forName("app.melon.icompass.ui.UIMainDivision").getDeclaredMethod("get_dial_angle");
		dial.setAccessible(true);
		face(90, 0, 0, 45);
		frames(50);
		assertEquals("90 EAST", heading(a));
		// The dial turns opposite the heading: 360 - 90 = 270, and later 360 - 225 = 135.
		assertEquals(270, (float)dial.invoke(null), 0.5);
		face(225, 0, 0, 45);
		frames(50);
		assertEquals("225 SOUTH_WEST", heading(a));
		assertEquals(135, (float)dial.invoke(null), 0.5);
	}

	@Test
	public void gyroscope_turn_shows_at_once_and_magnetic_reading_eases_in_the_same_way() {
		CompassActivi a = start_compass(Sensor.TYPE_GYROSCOPE);
		assertTrue((boolean)get(game(a), "m_mainMode", "m_gyroscope_on"));
		face(0, 0, 0, 45);
		frames(50);
		// Turning clockwise seen from above (negative about z): 10 degrees in 20 ms.
		send(Sensor.TYPE_GYROSCOPE, 0, 0, 0);
		// -toRadians(10) / 0.02 is about -8.73 rad/s, the rate that turns 10 degrees over 20 ms.
		send(Sensor.TYPE_GYROSCOPE, 0, 0, (float)-Math.toRadians(10) / 0.02f);
		frames(20);
		assertEquals("10 NORTH", heading(a));
		send(Sensor.TYPE_GYROSCOPE, 0, 0, 0);
		face(20, 0, 0, 45);
		frames(400);
		// GetAngleDegreeF runs opposite the heading, so 360 minus it is the shown heading. After
		// 400 frames it must lie above 10.5 and at most 20.
		float shown = 360 - game(a).GetAngleDegreeF();
		assertTrue("eases from 10 toward 20: " + shown, shown > 10.5f && shown <= 20);
	}

	@Test
	public void magnetic_field_shows_strength_and_antenna_shows_accuracy() {
		CompassActivi a = start_compass();
		face(0, 0, 0, 48);
		// 600 frames let the shown field settle on the whole number 48.
		frames(600);
		assertEquals("48", get(ui(a, "m_magnetic_field"), "m_number_drawer", "m_numberString"));
		Sensor mag = sensors().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		// Each status maps to an antenna state: unreliable and low give 0, medium gives 1, high
		// gives 2.
		int[][] cases = {
			{ SensorManager.SENSOR_STATUS_UNRELIABLE, 0 }, { SensorManager.SENSOR_STATUS_ACCURACY_LOW, 0 },
			{ SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM, 1 }, { SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 2 },
		};
		for (int[] c : cases) {
			a.onAccuracyChanged(mag, c[0]);
			assertEquals(c[1], game(a).get_accuracy_state());
		}
	}

	@Test
	public void level_and_slope_follow_the_accelerometer() {
		CompassActivi a = start_compass();
		face(0, 10, -20, 45);
		frames(300);
		assertEquals(10, tilt(a, "m_floatNumber"), 0.15);
		assertEquals(-20, tilt(a, "m_floatNumber_2"), 0.15);
		// Total tilt is atan(hypot(tan 10°, tan 20°)) = atan(0.4045), about 22.0 degrees.
		double total = Math.toDegrees(Math.atan(Math.hypot(Math.tan(Math.toRadians(10)), Math.tan(Math.toRadians(20)))));
		assertEquals(total, tilt(a, "m_floatNumber_3"), 0.15);
		// The bubble has moved to the reading: left for a positive x tilt, up for a negative y.
		Object level = ui(a, "m_ui_level");
		// The bubble's x matches the adjusted accelerometer x within 0.05.
		assertEquals(game(a).get_accel_adjusted().x, (float)get(level, "m_accel_x"), 0.05);
		assertTrue((float)get(level, "m_accel_x") < 0 && (float)get(level, "m_accel_y") > 0);
	}
}
