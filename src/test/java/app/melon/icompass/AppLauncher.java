/*
 * Launches the compass with chosen accelerometer and magnetic readings and lets many frames run so
 * the eased readouts settle. It then renders the decor view into a bitmap, saves it as a PNG and
 * prints the heading, field and tilt readouts. Each reading falls back to its default when its
 * system property is unset.
 */
package app.melon.icompass;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app with the sensor readings given as -Dheading, -Dtilt_x, -Dtilt_y and -Dfield,
 * writes the screen to target/screen.png and prints the readouts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	/**
	 * Reads a float system property, or value when the property is absent; a malformed property
	 * makes parseFloat throw.
	 */
	static float arg(String name, float value) {
		return Float.parseFloat(System.getProperty(name, Float.toString(value)));
	}

	@Test
	public void run() throws Exception {
		Ui.sensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
		CompassActivi a = Ui.start();
		// The same pose is sent fifty times, each followed by forty frames, so the eased dial and
		// numbers reach it.
		for (int i = 0; i < 50; i++) {
			Ui.face(arg("heading", 0), arg("tilt_x", 0), arg("tilt_y", 0), arg("field", 45));
			Ui.frames(40);
		}
		View v = a.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(screen));
		// mkdirs creates the output folder when it is absent, and the stream then replaces any
		// earlier screen.png.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("heading: " + Ui.heading(a));
		System.out.println("field: " + Ui.get(Ui.ui(a, "m_magnetic_field"), "m_number_drawer", "m_numberString") + " uT");
		System.out.println("tilt x: " + Ui.tilt(a, "m_floatNumber") + "  y: " + Ui.tilt(a, "m_floatNumber_2")
			+ "  total: " + Ui.tilt(a, "m_floatNumber_3"));
		System.out.println("screen: target/screen.png");
	}
}
