// Stand-in for Google Mobile Ads' AdMob adapter class (the real SDK is not served here): the app
// only names this class as the key of its network extras, so it has no members.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
