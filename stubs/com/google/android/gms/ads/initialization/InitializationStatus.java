// Stand-in for Google Mobile Ads' InitializationStatus (the real SDK is not served here): there
// are no ad networks to report on, so it carries nothing.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
    public InitializationStatus() {
    }
}
