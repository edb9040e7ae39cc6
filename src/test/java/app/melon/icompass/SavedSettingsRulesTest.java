package app.melon.icompass;

import static org.junit.Assert.*;

import android.content.Context;

import app.melon.icompass.frame.GameApp;
import app.melon.icompass.frame.GameOption;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The GameOption file across its revisions: what each one holds, and what a start makes of it. */
@RunWith(RobolectricTestRunner.class)
public class SavedSettingsRulesTest {
	/** A file of the given revision: run count 7, never-ask 1, level 1.5, -2.5, 9.75 as far as it goes. */
	static byte[] file(int revision, int fields) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(revision);
		if (fields > 0) out.writeInt(7);
		if (fields > 1) out.writeInt(1);
		if (fields > 2) out.writeFloat(1.5f);
		if (fields > 3) out.writeFloat(-2.5f);
		if (fields > 4) out.writeFloat(9.75f);
		return bytes.toByteArray();
	}

	/** Loads into an option whose fields all hold 3, so unread fields show as 3. */
	static float[] load(byte[] file) {
		GameOption o = new GameOption();
		o.m_run_count = o.m_do_not_show_again = 3;
		o.m_level_cali_x = o.m_level_cali_y = o.m_level_cali_z = 3;
		o.load(new DataInputStream(new ByteArrayInputStream(file)));
		return new float[] {o.m_run_count, o.m_do_not_show_again, o.m_level_cali_x, o.m_level_cali_y, o.m_level_cali_z};
	}

	@Test
	public void each_revision_reads_its_own_fields_and_keeps_the_rest() throws IOException {
		assertArrayEquals(new float[] {7, 3, 3, 3, 3}, load(file(1, 5)), 0);
		assertArrayEquals(new float[] {7, 1, 3, 3, 3}, load(file(2, 5)), 0);
		assertArrayEquals(new float[] {7, 1, 1.5f, -2.5f, 3}, load(file(3, 5)), 0);
		assertArrayEquals(new float[] {7, 1, 1.5f, -2.5f, 9.75f}, load(file(4, 5)), 0);
		// A short file keeps what was read before it ended.
		assertArrayEquals(new float[] {7, 1, 1.5f, 3, 3}, load(file(4, 3)), 0);
	}

	@Test
	public void save_writes_revision_4_that_load_reads_back() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GameOption o = new GameOption();
		o.m_run_count = 7;
		o.m_do_not_show_again = 1;
		o.m_level_cali_x = 1.5f;
		o.m_level_cali_y = -2.5f;
		o.m_level_cali_z = 9.75f;
		o.save(new DataOutputStream(bytes));
		assertArrayEquals(file(4, 5), bytes.toByteArray());
	}

	@Test
	public void start_reads_an_old_revision_counts_the_start_and_rewrites_it() throws IOException {
		Context c = RuntimeEnvironment.getApplication();
		byte[] old = file(3, 5);
		old[7] = 1;	// run count 1: this start is the second
		old[11] = 0;	// never-ask off
		try (OutputStream out = c.openFileOutput("GameOption", Context.MODE_PRIVATE)) {
			out.write(old, 0, 20);
		}
		GameApp g = Ui.game(Ui.start());
		assertEquals(2, g.get_app_run_count());
		assertEquals(-2.5f, g.get_level_cali_y(), 0);
		assertEquals(0, g.get_level_cali_z(), 0);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());	// the rate prompt
		try (DataInputStream in = new DataInputStream(c.openFileInput("GameOption"))) {
			assertEquals(4, in.readInt());
			assertEquals(2, in.readInt());
		}
	}

	@Test
	public void interstitial_try_count_is_saved_and_given_back_at_start() {
		org.robolectric.android.controller.ActivityController<CompassActivi> c = Ui.launch();
		Ui.game(c.get()).set_flag_try_show_inter_ad();
		Ui.game(c.get()).set_flag_try_show_inter_ad();
		Ui.game(Ui.restart(c, true).get()).set_flag_try_show_inter_ad();
		assertEquals(3, c.get().getSharedPreferences("option", Context.MODE_PRIVATE).getInt("try_count_of_inter_ad", 0));
	}
}
