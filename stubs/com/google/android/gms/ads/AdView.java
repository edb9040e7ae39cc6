// Stand-in for Google Mobile Ads' AdView (the real SDK is not served here): a plain view that
// reports a loaded, empty banner. It reports on the main looper after loadAd
// returns, never from inside loadAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    // An empty banner has nothing to pause or resume.
    public void pause() {
    }

    public void resume() {
    }

    // A destroyed view reports nothing more, not even a load still waiting on the looper.
    public void destroy() {
        adListener = null;
    }
}
