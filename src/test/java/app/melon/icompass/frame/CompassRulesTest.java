package app.melon.icompass.frame;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.melon.icompass.CompassActivi;
import app.melon.icompass.Ui;
import app.melon.icompass.ui.core.UIView;
import lib.melon.util.Point3;

/**
 * The rules the compass screen rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassRulesTest {
	@Test
	public void accel_calibration_levels_the_reading_and_reset_passes_it_through() {
		GameApp g = Ui.game(Ui.start());
		g.SetAccelSensorValue(0, 1, 1);
		g.OnDoAccelCalibration();
		g.calc_accel_adjusted();
		Point3 p = g.get_accel_adjusted();
		assertEquals(0, p.x, 1e-4);
		assertEquals(0, p.y, 1e-4);
		assertEquals(Math.sqrt(2), p.z, 1e-4);
		g.OnResetAccelCalibration();
		g.SetAccelSensorValue(0.5f, 1, 9);
		g.calc_accel_adjusted();
		assertEquals(0.5f, g.get_accel_adjusted().x, 0);
		assertEquals(9, g.get_accel_adjusted().z, 0);
	}

	@Test
	public void resolution_keeps_design_aspect_with_bars() {
		GameApp g = Ui.game(Ui.start());
		g.SetResolution(1080, 1920);
		assertEquals(1536, g.m_adjHeight, 0.01);
		assertEquals(192, g.m_offsetY, 0.01);
		assertEquals(0, g.m_offsetX, 0);
		assertEquals(1.5, g.m_widthRatio, 1e-6);
		g.SetResolution(2048, 1536);
		assertEquals(484, g.m_offsetX, 0.01);
		assertEquals(0, g.m_offsetY, 0);
		assertEquals(1.5, g.m_heightRatio, 1e-6);
	}

	@Test
	public void angle_takes_the_short_way_round_and_only_first_readings_jump() {
		Ui.start();
		MainMode m = new MainMode();
		m.SetCompassRot(350);
		m.SetCompassRot(10);		// second reading, 20 away: jumps there
		assertEquals(10, m.GetAngleDegreeF(), 0);
		m.SetCompassRot(12);
		m.SetCompassRot(350);		// fourth reading: eased in, the short way down through 0
		assertEquals(10, m.GetAngleDegreeF(), 0);
		m.update_compass(0.01f);
		assertEquals(9, m.GetAngleDegreeF(), 0.01);	// 20 away: 100 degrees a second
		m.SetCompassRot(20);
		m.update_compass(10);
		m.SetCompassRot(350);
		m.update_compass(0.01f);
		assertEquals(18.5, m.GetAngleDegreeF(), 0.01);	// 30 away: 150 degrees a second
		m.SetCompassRot(340);
		for (int i = 0; i < 100; i++)
			m.update_compass(0.05f);
		assertEquals(340, m.GetAngleDegreeF(), 0.5);
	}

	@Test
	public void field_colour_bands() {
		CompassActivi a = Ui.start();
		UIView view = (UIView)Ui.ui(a, "m_magnetic_field");
		float[] field = { 14.9f, 15, 29.9f, 30, 69.9f, 70, 89.9f, 90 };
		int[] color = { 0xFFFF0000, 0xFFFFFF00, 0xFFFFFF00, -1, -1, 0xFFFFFF00, 0xFFFFFF00, 0xFFFF0000 };
		for (int i = 0; i < field.length; i++) {
			Ui.game(a).set_magnetic_field(field[i]);
			view.update(0.5f);
			assertEquals("at " + field[i], color[i], (int)Ui.get(view, "m_number_drawer", "m_color"));
		}
	}
}
