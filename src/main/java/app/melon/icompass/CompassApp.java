package app.melon.icompass;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.melon.icompass.frame.GameApp;
import app.melon.icompass.gdpr.GdprUmp;

/**
 * Holds the one GameApp of the process and the activity now showing it, and passes ad, billing
 * and store calls on to that activity.
 */
public class CompassApp extends Application {
	GameApp m_game_app = null;
	CompassActivi m_activity = null;

	public CompassActivi GetActivity() {
		return m_activity;
	}

	public GameApp GetGameApp() {
		return m_game_app;
	}

	/**
	 * The first activity makes the GameApp; a later one binds it to itself and its renderer.
	 */
	void OnActivityCreated(CompassActivi activity, GameRenderer renderer) {
		m_activity = activity;
		if (m_game_app == null)
			m_game_app = new GameApp(activity, renderer);
		else
			m_game_app.ReInitStatic(activity, renderer);
		renderer.SetGameApp(m_game_app);
	}

	public void OnShowAdView() {
		if (m_activity.m_admob != null)
			m_activity.m_admob.ShowAdView();
	}

	public void OnHideAdView() {
		if (m_activity.m_admob != null)
			m_activity.m_admob.HideAdView();
	}

	public void OnLoadInterstitialAd() {
		if (m_activity.m_admob_inter != null)
			m_activity.m_admob_inter.loadInterstitial();
	}

	public void OnShowInterstitialAd() {
		if (m_activity.m_admob_inter != null)
			m_activity.m_admob_inter.showInterstitial();
	}

	/**
	 * Opens this app's page in the store.
	 */
	public void OnOpenGoogleMarket() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Billing has said what is bought: without the remove-ads item, consent and ads start, once
	 * per activity, though billing says it again at each reconnection.
	 */
	public void OnNotifyActivityBillingInitFinished() {
		if (!m_activity.get_remove_ads_item_purchased() && m_activity.m_gdpr == null) {
			m_activity.m_gdpr = new GdprUmp(m_activity);
			m_activity.m_gdpr.Init_UMP_and_Ads();
		}
	}

	public void OnRequestApplyRemoveAdsItem() {
		m_activity.m_remove_ads_purchased = true;
		if (m_activity.m_admob != null)
			m_activity.m_admob.RemoveAdView();
		m_game_app.refresh_display();
	}
}
