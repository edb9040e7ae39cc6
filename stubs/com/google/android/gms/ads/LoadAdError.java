// Stand-in for Google Mobile Ads' LoadAdError (the real SDK is not served here): an error code.
// The stand-in ads never fail to load; test code can build one to drive onAdFailedToLoad.
package com.google.android.gms.ads;

public final class LoadAdError {
    private final int code;

    public LoadAdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
