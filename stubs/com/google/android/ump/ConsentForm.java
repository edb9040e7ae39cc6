// Stand-in for Google's User Messaging Platform ConsentForm (the real SDK is not served here):
// only its dismissed listener, which the app passes as a lambda.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
