/*
 * Drives the started compass activity through its ad and purchase paths under Robolectric. It
 * counts banners in the ad layer, follows the interstitial through load and show, and starts the
 * billing flow from the shared button place. It also checks how a delivered purchase removes
 * banners and swaps that button, the sensor page's banner, and the privacy entry in the options
 * dialog. Billing is driven directly through onPurchasesUpdated and queryPurchases. idle lets
 * posted work run before each check.
 */
package app.melon.icompass;

import static app.melon.icompass.Ui.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import app.melon.icompass.activi.SensorListActivi;
import app.melon.icompass.frame.GameApp;
import app.melon.icompass.gdpr.GdprUmp;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;

import java.util.List;

import lib.melon.billing.BillingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs 11 (banner), 12 (privacy entry), 13, 14 and 15 through the app as started: billing says
 * "not bought", consent succeeds without a form, then ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAndPurchaseTest {
	CompassActivi a;
	GameApp game;

	/**
	 * The two consent flags are static, so each test sets them before starting rather than taking
	 * whatever an earlier start stored.
	 */
	@Before
	public void start_app() {
		GdprUmp.ms_show_privacy_consent_button = false;
		GdprUmp.ms_is_personalized_ads = true;
		a = start();
		game = game(a);
	}

	/** The main screen's banners: the AdViews in the ad layer while it is shown. */
	static int banners(ViewGroup layer) {
		// A hidden layer counts as zero banners even while AdViews remain its children, so hiding
		// the layer and removing the views both give 0.
		int n = 0;
		for (int i = 0; i < layer.getChildCount(); i++)
			if (layer.getChildAt(i) instanceof AdView)
				n++;
		return layer.getVisibility() == View.VISIBLE ? n : 0;
	}

	/**
	 * Reports one purchased remove-ads item, flagged acknowledged, as the store would, then idles
	 * so the app's handling runs before the caller checks.
	 */
	void buy() {
		a.m_billing.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
				List.of(new Purchase("GPA.1", List.of(BillingManager.PRODUCT_ID_REMOVE_ADS),
						Purchase.PurchaseState.PURCHASED, true, "token-1")));
		idle(100);
	}

	/**
	 * Detects the cancelled answer of the billing flow by its message prefix among the log lines
	 * under that tag, so it sees only what the app logged.
	 */
	static boolean billing_answered_cancelled() {
		return ShadowLog.getLogsForTag("abcd").stream().anyMatch(l -> l.msg.startsWith("User Canceled"));
	}

	@Test
	public void consent_initialises_ads_once_shows_banner_and_loads_interstitial() {
		assertNotNull(a.m_gdpr);
		// Init_ads_once runs at the start and again after the consent form: one banner only.
		assertEquals(1, banners(a.findViewById(R.id.ad_layer)));
		// Billing reports again after a reconnection: still one banner.
		a.m_billing.queryPurchases();
		// Lets the answer of the repeated purchase query be handled before counting again.
		idle(50);
		assertEquals(1, banners(a.findViewById(R.id.ad_layer)));
		game.LoadInterAd();
		idle(50);
		assertTrue(game.get_inter_ad_load_success());
		// Showing uses up the loaded interstitial, so the load flag reads false until the next
		// LoadInterAd.
		game.ShowInterAd();
		assertFalse(game.get_inter_ad_load_success());
	}

	@Test
	public void button_9_starts_billing_flow_and_nothing_is_bought() {
		// Before any purchase this button place holds button 9, so the tap starts the billing
		// flow, which answers cancelled here.
		tap(a, B8_B9);
		assertTrue(billing_answered_cancelled());
		assertFalse(a.get_remove_ads_item_purchased());
		assertEquals(1, banners(a.findViewById(R.id.ad_layer)));
	}

	@Test
	public void purchase_removes_banner_hides_button_9_and_shows_button_8() {
		// The level flag is captured first so that the toggle after the purchase can be checked as
		// its inverse.
		boolean level = game.get_show_level();
		buy();
		assertTrue(a.get_remove_ads_item_purchased());
		assertEquals(0, banners(a.findViewById(R.id.ad_layer)));
		// The place of button 9 now belongs to button 8, which toggles the level and saves it.
		tap(a, B8_B9);
		// The absence of a cancelled answer shows that the tap went to button 8 and did not start
		// another purchase flow.
		assertFalse(billing_answered_cancelled());
		assertEquals(!level, game.get_show_level());
		// The default passed is the old level, so the assertion only holds if the new value was
		// actually written.
		assertEquals(!level, a.get_pref().getBoolean("show_level", level));
	}

	@Test
	public void sensor_page_has_banner_unless_ads_were_removed() {
		// A new page is built after the purchase because each page decides on its banner when it
		// starts, as the second build shows.
		SensorListActivi page = Robolectric.buildActivity(SensorListActivi.class).setup().get();
		idle(50);
		assertEquals(1, banners(page.findViewById(R.id.ad_layer)));
		buy();
		page = Robolectric.buildActivity(SensorListActivi.class).setup().get();
		idle(50);
		assertEquals(0, banners(page.findViewById(R.id.ad_layer)));
	}

	@Test
	public void options_offer_privacy_entry_only_while_required() {
		// With the flag false, the neutral privacy button exists but is not shown.
		a.OnShowOption();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
		GdprUmp.ms_show_privacy_consent_button = true;
		a.OnShowOption();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
		// The test checks only that pressing the entry closes the options dialog.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(50);
		assertFalse(dialog.isShowing());
	}
}
