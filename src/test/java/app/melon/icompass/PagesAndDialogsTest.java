/*
 * Drives the compass activity's buttons and the dialogs they open. It checks what each choice
 * changes in GameApp, in the option preferences and in the GameOption file, and that the change
 * survives a restart. It also covers the rate prompt on the second start and its never choice, the
 * privacy entry, the sensor list page, cancelled drags and the back key. Dialogs are found as the
 * latest AlertDialog, so each check reads the one the tap just before it opened.
 */
package app.melon.icompass;

import static app.melon.icompass.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.melon.icompass.activi.SensorListActivi;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.frame.GameOption;
import app.melon.icompass.gdpr.GdprUmp;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 6, 11, 12, 16 and 17: the pages and dialogs the buttons open, and what they keep. */
@RunWith(RobolectricTestRunner.class)
public class PagesAndDialogsTest {
	/**
	 * Null until a dialog has been shown in this test.
	 */
	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Presses a button of the latest dialog and idles so that work posted by its handler finishes.
	 */
	static void press(int which) {
		dialog().getButton(which).performClick();
		idle(50);
	}

	/**
	 * Loads the file the app saved into a new GameOption; load must read the layout that save
	 * writes.
	 */
	static GameOption saved_game_option(Context c) throws Exception {
		GameOption o = new GameOption();
		try (DataInputStream in = new DataInputStream(c.openFileInput("GameOption"))) {
			o.load(in);
		}
		return o;
	}

	@Test
	@Config(qualifiers = "ko")
	public void options_button_applies_saves_and_restores_the_nine_options() {
		ActivityController<CompassActivi> c = launch();
		CompassActivi a = c.get();
		// Under a Korean locale the text mode starts as HAN.
		assertEquals(GameApp.HAN_TEXT_MODE, GameApp.get_language_text_mode());
		tap(a, B3_OPTIONS);
		assertEquals(9, shadowOf(dialog()).getItems().length);
		// With no privacy request, the neutral button is GONE rather than merely hidden.
		assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		shadowOf(dialog()).clickOnItem(0);	// show level: off
		shadowOf(dialog()).clickOnItem(3);	// direction text in English: on
		shadowOf(dialog()).clickOnItem(5);	// show level button: off
		press(DialogInterface.BUTTON_POSITIVE);

		GameApp g = game(a);
		assertFalse(g.get_show_level());
		assertTrue(g.get_dir_text_to_english());
		assertFalse(g.get_show_a_button());
		assertTrue(g.get_show_magnetic());
		// Choosing English directions switches the text mode to English at once, even though the
		// locale is Korean.
		assertEquals(GameApp.ENG_TEXT_MODE, GameApp.get_language_text_mode());
		SharedPreferences p = a.getSharedPreferences("option", Context.MODE_PRIVATE);
		assertFalse(p.getBoolean("show_level", true));
		assertTrue(p.getBoolean("dir_text_to_english", false));

		// The restart builds a new activity, so the options and the text mode must come back from
		// storage.
		g = game(restart(c, true).get());
		assertFalse(g.get_show_level());
		assertTrue(g.get_dir_text_to_english());
		assertFalse(g.get_show_a_button());
		assertTrue(g.get_show_slope_angle());
		assertEquals(GameApp.ENG_TEXT_MODE, GameApp.get_language_text_mode());
	}

	@Test
	public void options_offer_privacy_entry_when_consent_asks_for_it() {
		CompassActivi a = start();
		GdprUmp.ms_show_privacy_consent_button = true;	// set by an earlier consent in this process
		a.m_gdpr = null;	// as in a start where billing found the remove-ads item bought
		// The finally block restores the static flag so later tests do not find the entry.
		try {
			tap(a, B3_OPTIONS);
			assertEquals(a.getString(R.string.privacy_options), dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText());
			press(DialogInterface.BUTTON_NEUTRAL);
			// The privacy entry creates a GdprUmp when none exists.
			assertNotNull(a.m_gdpr);
		} finally {
			GdprUmp.ms_show_privacy_consent_button = false;
		}
	}

	@Test
	public void level_button_sets_or_resets_level_and_keeps_it_across_starts() throws Exception {
		sensors(Sensor.TYPE_ACCELEROMETER);
		ActivityController<CompassActivi> c = launch();
		CompassActivi a = c.get();
		// This reading is what the first level choice stores as its calibration.
		send(Sensor.TYPE_ACCELEROMETER, 1, 2, 9);
		tap(a, B5_LEVEL);
		// Two choices: take the current tilt as level, or reset.
		assertEquals(2, shadowOf(dialog()).getItems().length);
		shadowOf(dialog()).clickOnItem(0);	// take the current tilt as level
		idle(50);
		GameOption o = saved_game_option(a);
		// The reading is stored in the file unchanged.
		assertArrayEquals(new float[] {1, 2, 9}, new float[] {o.m_level_cali_x, o.m_level_cali_y, o.m_level_cali_z}, 0);

		a = restart(c, true).get();
		GameApp g = game(a);
		assertArrayEquals(new float[] {1, 2, 9}, new float[] {g.get_level_cali_x(), g.get_level_cali_y(), g.get_level_cali_z()}, 0);
		tap(a, B5_LEVEL);
		shadowOf(dialog()).clickOnItem(1);	// reset
		idle(50);
		// Reset zeroes the calibration both in the live game and in the saved file.
		assertEquals(0, g.get_level_cali_y(), 0);
		assertEquals(0, saved_game_option(a).m_level_cali_y, 0);
	}

	@Test
	public void second_start_offers_rate_which_opens_store_page() {
		ActivityController<CompassActivi> c = launch();
		// No dialog appears on the first start; the rate prompt appears on the second.
		assertNull(dialog());
		CompassActivi a = restart(c, true).get();
		assertTrue(dialog().isShowing());
		press(DialogInterface.BUTTON_POSITIVE);
		Intent i = shadowOf(a.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The positive button opens the store page for the app's package.
		assertEquals("market://details?id=app.melon.icompass", i.getDataString());
	}

	@Test
	public void rate_never_is_saved_and_stops_the_prompt() throws Exception {
		ActivityController<CompassActivi> c = restart(launch(), true);
		CompassActivi a = c.get();
		press(DialogInterface.BUTTON_NEGATIVE);
		GameOption o = saved_game_option(a);
		// Choosing never saves m_do_not_show_again as 1.
		assertEquals(1, o.m_do_not_show_again);
		ShadowAlertDialog.reset();
		o.m_run_count = 1;	// the next start is a second start again
		// The file is rewritten with run count 1, so on restart only the saved never choice can
		// keep the prompt away.
		try (DataOutputStream out = new DataOutputStream(a.openFileOutput("GameOption", Context.MODE_PRIVATE))) {
			o.save(out);
		}
		restart(c, true);
		assertNull(dialog());
	}

	@Test
	public void sensors_button_opens_sensor_list() {
		sensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
		CompassActivi a = start();
		tap(a, B2_SENSORS);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(SensorListActivi.class.getName(), i.getComponent().getClassName());
		SensorListActivi s = Robolectric.buildActivity(SensorListActivi.class, i).setup().get();
		idle(50);
		// One row for each of the two registered sensors.
		assertEquals(2, ((LinearLayout)s.findViewById(R.id.scroll_root)).getChildCount());
	}

	@Test
	public void dragging_off_a_button_cancels_the_tap() {
		CompassActivi a = start();
		// Down on the button with up elsewhere, and down elsewhere with up on the button, are
		// neither of them a tap, so no dialog opens.
		touch(a, MotionEvent.ACTION_DOWN, B3_OPTIONS);
		touch(a, MotionEvent.ACTION_MOVE, new float[] {360, 500});
		touch(a, MotionEvent.ACTION_UP, new float[] {360, 500});
		touch(a, MotionEvent.ACTION_DOWN, new float[] {360, 500});
		touch(a, MotionEvent.ACTION_UP, B3_OPTIONS);
		assertNull(dialog());
		// A plain down and up on the button does open the dialog.
		tap(a, B3_OPTIONS);
		assertNotNull(dialog());
	}

	@Test
	public void back_key_closes_the_compass_screen() {
		CompassActivi a = start();
		// The back key must finish the activity.
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
