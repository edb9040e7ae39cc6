package app.melon.icompass;

import static org.junit.Assert.*;

import android.hardware.Sensor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.melon.icompass.frame.GameApp;

@RunWith(RobolectricTestRunner.class)
public class CompassScreenTest {
	@Test
	public void start_opens_compass_screen() {
		ActivityController<CompassActivi> c = Robolectric.buildActivity(CompassActivi.class).setup();
		CompassActivi a = c.get();
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		GameView v = a.GetGameView();
		System.out.println("size " + v.getWidth() + "x" + v.getHeight() + " surface " + v.GetRenderer().m_surface_created);
		GameApp g = ((CompassApp)a.getApplication()).GetGameApp();
		assertNotNull(g);
	}
}
