/*
 * Manages one smart-banner AdView placed inside a container view that is looked up by id on the
 * CompassActivi. ActivateAdView builds, attaches and requests the banner once. The nested listener
 * passes the load results to onAdLoaded and onAdFailedToLoad, which record the state and notify
 * the game app through the activity's game view and renderer. Show and Hide change only the
 * container's visibility, while RemoveAdView detaches and destroys the banner so that a later
 * ActivateAdView builds a new one. Whether ads are personalized is read from
 * GdprUmp.ms_is_personalized_ads each time a request is built.
 */
package app.melon.icompass.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.melon.icompass.CompassActivi;
import app.melon.icompass.gdpr.GdprUmp;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class Admob
{
    /**
     * Load state: NONE before any request and after RemoveAdView, REQUEST once loadAd has been
     * called, and SUCCESS or FAIL when the listener reports back.
     */
    enum AD_FLAG { AD_FLAG_NONE, AD_FLAG_REQUEST, AD_FLAG_SUCCESS, AD_FLAG_FAIL }
    AD_FLAG m_ad_flag = AD_FLAG.AD_FLAG_NONE;
    /**
     * Mirrors the container visibility last set by ShowAdView, HideAdView or RemoveAdView.
     */
    boolean m_ad_view_is_visible = false;
    int m_layer_id;
    /**
     * A string resource id, resolved to the ad unit text only when the banner is created.
     */
    int m_ad_unit_id;
    int m_show_ani_res_id;
    CompassActivi m_activity;
    AdView m_adView = null;

    public Admob(CompassActivi activi, int layer_id, int ad_unit_id, int show_ani_res_id)
    {
        m_activity = activi;
        m_layer_id = layer_id;
        m_ad_unit_id = ad_unit_id;
        m_show_ani_res_id = show_ani_res_id;
    }

    public void ActivateAdView()
    {
        // The null check keeps repeated calls from adding a second banner; a new one is built only
        // after RemoveAdView clears the field.
        if(m_adView == null)
        {
            m_adView = new AdView(m_activity);
            m_adView.setAdUnitId(m_activity.getResources().getString(m_ad_unit_id));
            m_adView.setAdSize(AdSize.SMART_BANNER);
            m_adView.setAdListener(new AdListenerExt(m_activity, this));
            ViewGroup ad_layer = (ViewGroup)m_activity.findViewById(m_layer_id);
            // The banner spans the container's width and wraps its own height; the container, not
            // the banner, is what Show and Hide toggle.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ad_layer.addView(m_adView, params);

            // Make the an ad request
            m_adView.loadAd(BuildAdRequest(GdprUmp.ms_is_personalized_ads));
            // Set right after loadAd is called; the listener later changes it to SUCCESS or FAIL.
            m_ad_flag = AD_FLAG.AD_FLAG_REQUEST;
        }
    }

    AdRequest BuildAdRequest(boolean is_personalized_ads)
    {
        AdRequest adRequest;

        // A personalized request uses a plain builder; otherwise the AdMob adapter gets an extras
        // bundle with "npa" set to "1", which asks for non-personalized ads.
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

    /**
     * Hides the container only; the banner stays attached and keeps its loaded ad.
     */
    public void HideAdView()
    {
        ViewGroup ad_layer = (ViewGroup)m_activity.findViewById(m_layer_id);
        ad_layer.setVisibility(View.GONE);
        m_ad_view_is_visible = false;
    }

    /**
     * Does nothing when no banner exists. The banner is detached before it is destroyed, and the
     * field is cleared so that ActivateAdView can build a new one.
     */
    public void RemoveAdView()
    {
        if(m_adView != null)
        {
            ViewGroup ad_layer = (ViewGroup)m_activity.findViewById(m_layer_id);

            ad_layer.removeView(m_adView);
            m_adView.destroy();
            m_adView = null;
            ad_layer.setVisibility(View.GONE);
            m_ad_flag = AD_FLAG.AD_FLAG_NONE;
            m_ad_view_is_visible = false;
        }
    }

    public void ShowAdView()
    {
        ViewGroup ad_layer = (ViewGroup)m_activity.findViewById(m_layer_id);
        ad_layer.setVisibility(View.VISIBLE);

        m_ad_view_is_visible = true;
    }

    public void onAdLoaded()
    {
        // 広告読込み成功
        m_ad_flag = AD_FLAG.AD_FLAG_SUCCESS;
        // Reached through the listener after a successful load; the game app is found through the
        // activity, its game view and the renderer.
        m_activity.GetGameView().GetRenderer().GetGameApp().OnAdShowSuccess();
    }

    public void onAdFailedToLoad()
    {
        // 広告読込み失敗
        m_ad_flag = AD_FLAG.AD_FLAG_FAIL;
        m_activity.GetGameView().GetRenderer().GetGameApp().OnAdShowFail();
    }

    /**
     * show_toast has an empty body, so the messages are dropped and only the two load callbacks
     * have an effect on Admob.
     */
    public class AdListenerExt extends AdListener
    {
        private Context m_context;
        private Admob m_admob;

        public AdListenerExt(Context context, Admob admob)
        {
            m_context = context;
            m_admob = admob;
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
            show_toast("onAdLoaded()");
            m_admob.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError)
        {
            String error;
            // Four known codes get labels; any other code leaves the label empty, giving
            // "onAdFailedToLoad()".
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
            m_admob.onAdFailedToLoad();
        }

        void show_toast(String s)
        {
        }
    }

    public void pause()
    {
        if(m_adView != null)
        {
            m_adView.pause();
        }
    }

    public void resume()
    {
        if(m_adView != null)
        {
            m_adView.resume();
        }
    }

    /**
     * Unlike RemoveAdView, this keeps the field, the container and the flags as they are.
     */
    public void destroy()
    {
        if(m_adView != null)
        {
            m_adView.destroy();
        }
    }
}
