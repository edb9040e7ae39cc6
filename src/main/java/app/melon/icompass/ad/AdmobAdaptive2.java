/*
 * Manages an adaptive banner for any Activity, with no link to a game app. Before the banner
 * loads, ActivateAdView sizes a separate placeholder view to the banner's pixel height, so the
 * layout keeps that space reserved. It then attaches the banner to a container found by id and
 * requests an ad. The nested listener reports the result: a successful load sets the state and
 * makes the container visible, and a failure only records the state. RemoveAdView destroys the
 * banner so ActivateAdView can build a new one, and pause, resume and destroy are passed on to any
 * existing banner.
 */
package app.melon.icompass.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.melon.icompass.gdpr.GdprUmp;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdmobAdaptive2
{
    /**
     * NONE before a request and after removal, REQUEST after loadAd, then SUCCESS or FAIL as set
     * by the listener.
     */
    enum AD_FLAG { AD_FLAG_NONE, AD_FLAG_REQUEST, AD_FLAG_SUCCESS, AD_FLAG_FAIL }
    AD_FLAG m_ad_flag = AD_FLAG.AD_FLAG_NONE;
    boolean m_ad_view_is_visible = false;
    int m_layer_id;
    int m_ad_unit_id;
    /**
     * Id of the view whose height is set to the banner height, so the layout reserves the space
     * before any ad is shown.
     */
    int m_ad_height_view_id;
    Activity m_activity;
    AdView m_adView = null;

    public AdmobAdaptive2(Activity activi, int layer_id, int ad_height_view_id, int ad_unit_id)
    {
        m_activity = activi;
        m_layer_id = layer_id;
        m_ad_height_view_id = ad_height_view_id;
        m_ad_unit_id = ad_unit_id;
    }

    /**
     * Screen width in pixels divided by density gives dp, truncated by the cast; for example, 1440
     * px at density 3.5 gives 411.4, so 411 dp is requested as an anchored adaptive width.
     */
    private AdSize getAdaptiveAdSize()
    {
        Display display = m_activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int)(widthPixels / density);

        // Portrait anchored adaptive banner size for the screen width in dp
        AdSize adSize = AdSize.getPortraitAnchoredAdaptiveBannerAdSize(m_activity, adWidth);

        return adSize;
    }

    public void ActivateAdView()
    {
        // The null guard means the placeholder is resized and a banner is created only once, until
        // RemoveAdView clears the field.
        if(m_adView == null)
        {
            AdSize adSize = getAdaptiveAdSize();

            // The height is fixed by the adaptive size before any ad arrives, so the placeholder
            // can take its final height at once.
            int height_pixels = adSize.getHeightInPixels(m_activity);
            set_ad_view_height(height_pixels);

            m_adView = new AdView(m_activity);
            m_adView.setAdUnitId(m_activity.getResources().getString(m_ad_unit_id));
            m_adView.setAdSize(adSize);
            m_adView.setAdListener(new AdmobAdaptive2.AdListenerExt(m_activity, this));
            ViewGroup ad_layer = (ViewGroup)m_activity.findViewById(m_layer_id);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The banner fills the container's width and wraps its height; the container stays as
            // it is until a successful load shows it.
            ad_layer.addView(m_adView, params);

            // Make the an ad request
            AdRequest adRequest = BuildAdRequest(GdprUmp.ms_is_personalized_ads);
            m_adView.loadAd(adRequest);
            // Changed to SUCCESS or FAIL by the listener callbacks.
            m_ad_flag = AD_FLAG.AD_FLAG_REQUEST;
        }
    }

    AdRequest BuildAdRequest(boolean is_personalized_ads)
    {
        AdRequest adRequest;

        // Non-personalized requests pass "npa" = "1" to the AdMob adapter in an extras bundle.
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
     * Hides the container only; the placeholder keeps its height, so the reserved space stays in
     * the layout.
     */
    public void HideAdView()
    {
        ViewGroup ad_layer = (ViewGroup)m_activity.findViewById(m_layer_id);
        ad_layer.setVisibility(View.GONE);
        m_ad_view_is_visible = false;
    }

    /**
     * Does nothing when no banner exists; the banner is detached before destroy, then the field is
     * cleared to allow a rebuild. The placeholder height is left unchanged.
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

    /**
     * Showing the container here means the banner appears only after a successful load.
     */
    public void onAdLoaded()
    {
        // 広告読込み成功
        m_ad_flag = AD_FLAG.AD_FLAG_SUCCESS;
        ShowAdView();
    }

    /**
     * Only the state changes, so the container keeps whatever visibility it had before.
     */
    public void onAdFailedToLoad()
    {
        // 広告読込み失敗
        m_ad_flag = AD_FLAG.AD_FLAG_FAIL;
    }

    /**
     * show_toast has an empty body; only the two load callbacks have an effect on the outer
     * object.
     */
    public class AdListenerExt extends AdListener
    {
        private Context m_context;
        private AdmobAdaptive2 m_admob;

        public AdListenerExt(Context context, AdmobAdaptive2 admob)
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
            // Any code outside the four listed ones gives an empty label.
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
     * Unlike RemoveAdView, this leaves the field, the container and the placeholder untouched.
     */
    public void destroy()
    {
        if(m_adView != null)
        {
            m_adView.destroy();
        }
    }

    /**
     * Works by changing the height in the placeholder's existing layout params and setting them
     * back, which makes the layout update; the placeholder must already be in the activity's
     * layout and have layout params.
     */
    void set_ad_view_height(int height_pixels)
    {
        View ad_height_view = m_activity.findViewById(m_ad_height_view_id);
        ViewGroup.LayoutParams lparams = ad_height_view.getLayoutParams();
        lparams.height = height_pixels;
        ad_height_view.setLayoutParams(lparams);
    }
}
