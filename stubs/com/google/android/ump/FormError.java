// Stand-in for Google's User Messaging Platform FormError (the real SDK is not served here): the
// stand-in consent flow never fails, so it never creates one and always reports null.
package com.google.android.ump;

public final class FormError {
    private FormError() {
    }
}
