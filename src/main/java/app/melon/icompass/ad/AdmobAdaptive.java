/*
 * Manages one anchored adaptive banner whose size is worked out from the current screen width. The
 * banner is placed inside a container view found by id on the CompassActivi. ActivateAdView sizes,
 * attaches and requests the banner once. The nested listener passes the load results back, and
 * these update m_ad_flag and notify the game app through the activity's game view and renderer
 * chain. Show and Hide toggle only the container, and RemoveAdView destroys the banner so it can
 * be built again. pause, resume and destroy are passed to the banner when one exists. Ad
 * personalization follows GdprUmp.ms_is_personalized_ads at the moment of the request.
 */
package app.melon.icompass.ad;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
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

public class AdmobAdaptive
{
    /**
     * NONE before a request and after removal, REQUEST after loadAd, then SUCCESS or FAIL as set
     * by the listener.
     */
    enum AD_FLAG { AD_FLAG_NONE, AD_FLAG_REQUEST, AD_FLAG_SUCCESS, AD_FLAG_FAIL }
    AD_FLAG m_ad_flag = AD_FLAG.AD_FLAG_NONE;
    boolean m_ad_view_is_visible = false;
    int m_layer_id;
    /**
     * A string resource id that is resolved to the ad unit text when the banner is built.
     */
    int m_ad_unit_id;
    CompassActivi m_activity;
    AdView m_adView = null;

    public AdmobAdaptive(CompassActivi activi, int layer_id, int ad_unit_id)
    {
        m_activity = activi;
        m_layer_id = layer_id;
        m_ad_unit_id = ad_unit_id;
    }

    /**
     * Converts the display width from pixels to dp and asks the SDK for the anchored adaptive
     * banner size at that width. For example, 1080 px at a density of 2.75 gives 392.7, which the
     * int cast truncates to 392 dp.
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
        // The null guard keeps a single banner in place; the size is worked out only when the
        // banner is built, so a later change of screen width needs RemoveAdView and then
        // ActivateAdView.
        if(m_adView == null)
        {
            m_adView = new AdView(m_activity);
            m_adView.setAdUnitId(m_activity.getResources().getString(m_ad_unit_id));
            AdSize adSize = getAdaptiveAdSize();
            // The size is set before the banner is attached and loaded; the SDK needs a size
            // before it can load an ad.
            m_adView.setAdSize(adSize);
            m_adView.setAdListener(new AdmobAdaptive.AdListenerExt(m_activity, this));
            ViewGroup ad_layer = (ViewGroup)m_activity.findViewById(m_layer_id);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ad_layer.addView(m_adView, params);

            // Make the an ad request
            AdRequest adRequest = BuildAdRequest(GdprUmp.ms_is_personalized_ads);
            m_adView.loadAd(adRequest);
            // The listener callbacks later move this state on to SUCCESS or FAIL.
            m_ad_flag = AD_FLAG.AD_FLAG_REQUEST;
        }
    }

    AdRequest BuildAdRequest(boolean is_personalized_ads)
    {
        AdRequest adRequest;

        // Non-personalized requests send the "npa" = "1" extra to the AdMob adapter; personalized
        // ones send no extras.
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
     * Changes only the container's visibility; the banner and its load state stay as they are.
     */
    public void HideAdView()
    {
        ViewGroup ad_layer = (ViewGroup)m_activity.findViewById(m_layer_id);
        ad_layer.setVisibility(View.GONE);
        m_ad_view_is_visible = false;
    }

    /**
     * Does nothing without a banner. It detaches, then destroys, then clears the field so a new
     * banner can be built, and resets both the state and the visibility flag.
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
        // Called from the listener after a successful load, so the game app learns that a banner
        // is available.
        m_activity.GetGameView().GetRenderer().GetGameApp().OnAdShowSuccess();
    }

    public void onAdFailedToLoad()
    {
        // 広告読込み失敗
        m_ad_flag = AD_FLAG.AD_FLAG_FAIL;
        // Records the failure and tells the game app; no retry is started here.
        m_activity.GetGameView().GetRenderer().GetGameApp().OnAdShowFail();
    }

    /**
     * show_toast has an empty body, so the messages are discarded; only the load success and
     * failure callbacks reach the outer object.
     */
    public class AdListenerExt extends AdListener
    {
        private Context m_context;
        private AdmobAdaptive m_admob;

        public AdListenerExt(Context context, AdmobAdaptive admob)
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
            // Codes outside the four listed ones leave the label empty.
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
     * Destroys the banner but leaves the field, the container and the state flags untouched,
     * unlike RemoveAdView.
     */
    public void destroy()
    {
        if(m_adView != null)
        {
            m_adView.destroy();
        }
    }
}
