/*
 * Loads and shows an interstitial ad for the CompassActivi, with the unit id taken from a string
 * resource. loadInterstitial starts one load at a time and uses a callback that keeps the loaded
 * ad and then tells the game app whether the load succeeded or failed. showInterstitial shows the
 * ad kept from the last successful load, and does nothing if none is held. Ad personalization
 * follows GdprUmp.ms_is_personalized_ads at request time.
 */
package app.melon.icompass.ad;

import android.content.Context;
import android.os.Bundle;

import app.melon.icompass.CompassActivi;
import app.melon.icompass.R;
import app.melon.icompass.gdpr.GdprUmp;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInter
{
    /**
     * True while a load is in progress; calls to loadInterstitial during that time return at once
     * and start nothing.
     */
    boolean m_loading_ad = false;
    /**
     * Set by the load callback: the ad on success, null on failure.
     */
    private InterstitialAd m_interstitialAd;
    CompassActivi m_activity;

    public AdmobInter(CompassActivi activi)
    {
        m_activity = activi;
    }

    /**
     * Tells the game app, through the activity's game view and renderer, that the interstitial
     * could not be loaded.
     */
    private void onAdFailedToLoad()
    {
        // 広告読込み失敗
        m_activity.GetGameView().GetRenderer().GetGameApp().OnInterAdLoadFail();
    }

    private void onAdLoaded()
    {
        // 広告読込み成功
        m_activity.GetGameView().GetRenderer().GetGameApp().OnInterAdLoadSuccess();
    }

    /**
     * A non-personalized request adds the "npa" = "1" extra for the AdMob adapter.
     */
    AdRequest BuildAdRequest(boolean is_personalized_ads)
    {
        AdRequest adRequest;

        if(is_personalized_ads)
        {
            adRequest = new AdRequest.Builder().build();
        }
        else
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        return adRequest;
    }

    public void loadInterstitial()
    {
        if(m_loading_ad)
        {
            return;
        }

        // Set before the load is started, and cleared in both callbacks, so that a later load can
        // begin after either result.
        m_loading_ad = true;
        // Load the interstitial ad
        InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback()
        {
            @Override
            public void onAdLoaded(InterstitialAd ad)
            {
                // Keep a reference to the interstitial ad
                m_interstitialAd = ad;
                m_loading_ad = false;
                AdmobInter.this.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                // Handle the error
                m_interstitialAd = null;
                m_loading_ad = false;
                AdmobInter.this.onAdFailedToLoad();
            }
        };

        // Load the interstitial ad
        InterstitialAd.load(m_activity,
                m_activity.getResources().getString(R.string.inter_ad_unit_id),
                BuildAdRequest(GdprUmp.ms_is_personalized_ads),
                loadCallback);
    }

    /**
     * The held ad is not cleared after it is shown, so the same ad stays referenced until the next
     * load replaces it.
     */
    public void showInterstitial()
    {
        // Show the interstitial ad
        if(m_interstitialAd != null)
        {
            m_interstitialAd.show(m_activity);
        }
    }

    /**
     * Sends load results to the outer object's private success and failure handlers; show_toast
     * has an empty body, so its messages are dropped.
     */
    public class AdListenerInter extends AdListener
    {
        private Context m_context;
        private AdmobInter m_admob_inter;

        public AdListenerInter(Context context, AdmobInter admob_inter)
        {
            m_context = context;
            m_admob_inter = admob_inter;
        }

        @Override
        public void onAdClosed()
        {
            show_toast("onAdClosed()");
        }

        @Override
        public void onAdOpened()
        {
            show_toast("onAdOpened()");
        }

        @Override
        public void onAdLoaded()
        {
            m_admob_inter.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError)
        {
            String error;
            // Codes outside the four listed ones give an empty label before the failure is passed
            // on.
            switch(loadAdError.getCode())
            {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    error = "Internal error";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    error = "Invalid request";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    error = "Network Error";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    error = "No fill";
                    break;
                default:
                    error = "";
                    break;
            }
            show_toast(String.format("onAdFailedToLoad(%s)", error));
            m_admob_inter.onAdFailedToLoad();
        }

        void show_toast(String s)
        {
        }
    }
}
