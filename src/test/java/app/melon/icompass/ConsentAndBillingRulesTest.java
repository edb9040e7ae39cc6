/*
 * Writes TCF consent strings into the default shared preferences and asks the activity's GdprUmp
 * whether ads and personalized ads may be shown. It checks that a GDPR-applies flag keeps m_admob
 * null until the needed consents are stored. It also feeds BillingManager cancelled, pending and
 * unacknowledged purchases to see which are applied. Each start builds a new activity and idles
 * the main looper for half a second, so work posted at start has run.
 */
package app.melon.icompass;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.melon.icompass.gdpr.GdprUmp;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.melon.billing.BillingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * GdprUmp's TCF rules (read from the IABTCF_* keys of the default preferences) and the branches
 * of BillingManager's purchase handling, on the app as started.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentAndBillingRulesTest {
	/**
	 * Ten ones grant purposes 1 to 10, since position n of a purpose string stands for purpose n.
	 */
	static final String ALL = "1111111111";
	/** Vendor strings: Google is vendor 755. */
	static final String GOOGLE = "0".repeat(754) + "1", NOT_GOOGLE = "1".repeat(754) + "0";

	SharedPreferences prefs;

	/**
	 * Clears the static consent flags an earlier start may have set and fetches the preferences
	 * that hold the TCF keys.
	 */
	@Before
	public void reset() {
		GdprUmp.ms_show_privacy_consent_button = false;
		GdprUmp.ms_is_personalized_ads = true;
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static CompassActivi start() {
		CompassActivi a = Robolectric.buildActivity(CompassActivi.class).setup().get();
		// Half a second of idling lets callbacks posted during start finish before the caller
		// checks.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return a;
	}

	void tcf(String purpose_consents, String vendor_consents, String purpose_li, String vendor_li) {
		// commit writes synchronously, so the next canShowAds call reads the new strings.
		prefs.edit().putString("IABTCF_PurposeConsents", purpose_consents)
			.putString("IABTCF_VendorConsents", vendor_consents)
			.putString("IABTCF_PurposeLegitimateInterests", purpose_li)
			.putString("IABTCF_VendorLegitimateInterests", vendor_li).commit();
	}

	@Test
	public void tcf_strings_decide_ads_and_personalized_ads() {
		CompassActivi a = start();
		GdprUmp gdpr = a.m_gdpr;
		// Empty strings grant nothing. Full consent with the vendor bit allows both answers.
		// Without the vendor bit nothing is allowed, even with every legitimate interest set.
		Object[][] cases = {
			// purpose consents, vendor consents, purpose LI, vendor LI -> ads, personalized ads
			{ "", "", "", "", false, false },
			{ ALL, GOOGLE, "", "", true, true },
			{ ALL, NOT_GOOGLE, ALL, NOT_GOOGLE, false, false },
			// purpose 1 consented, 2/7/9/10 by legitimate interest, 3 and 4 refused
			{ "1000000000", GOOGLE, "0100001011", GOOGLE, true, false },
			{ "1000000000", GOOGLE, "0100001011", NOT_GOOGLE, false, false },
		};
		for (Object[] c : cases) {
			tcf((String)c[0], (String)c[1], (String)c[2], (String)c[3]);
			// Labels a failing case by its purpose and legitimate-interest strings and whether the
			// vendor bit was set.
			String at = c[0] + "/" + c[2] + "/" + c[3].equals(GOOGLE);
			assertEquals(at, c[4], gdpr.canShowAds(a));
			assertEquals(at, c[5], gdpr.canShowPersonalizedAds(a));
		}
	}

	@Test
	public void under_gdpr_ads_need_consent_and_personalization_needs_its_purposes() {
		// With GDPR marked as applying and no consent stored, start leaves the ad object null.
		prefs.edit().putInt("IABTCF_gdprApplies", 1).commit();
		CompassActivi a = start();
		assertNotNull(a.m_gdpr);
		assertNull(a.m_admob);

		// Starting again with the strings of case four creates the ad object but leaves
		// personalization off, since purposes 3 and 4 are refused.
		tcf("1000000000", GOOGLE, "0100001011", GOOGLE);
		a = start();
		assertNotNull(a.m_admob);
		assertFalse(GdprUmp.ms_is_personalized_ads);
	}

	@Test
	public void only_purchased_acknowledged_items_are_applied() {
		CompassActivi a = start();
		BillingResult ok = new BillingResult(BillingClient.BillingResponseCode.OK, "");
		List<String> item = List.of(BillingManager.PRODUCT_ID_REMOVE_ADS);

		// A cancelled answer with a null list and a pending unacknowledged purchase must both
		// leave ads in place.
		a.m_billing.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED, ""), null);
		a.m_billing.onPurchasesUpdated(ok, List.of(new Purchase("GPA.2", item, Purchase.PurchaseState.PENDING, false, "t2")));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertFalse(a.get_remove_ads_item_purchased());
		assertNotNull(a.m_admob);

		// Not yet acknowledged: applied only once the acknowledgement is answered.
		a.m_billing.onPurchasesUpdated(ok, List.of(new Purchase("GPA.3", item, Purchase.PurchaseState.PURCHASED, false, "t3")));
		// Right after delivery the item is not yet applied; it is marked purchased only after
		// idling lets the acknowledgement answer arrive.
		assertFalse(a.get_remove_ads_item_purchased());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue(a.get_remove_ads_item_purchased());
	}
}
