// Stand-in for UMP's UserMessagingPlatform (com.google.android.ump): the consent update succeeds with
// no form required, and there is no privacy options form. Answers arrive on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    /** UMP's error code for an operation that cannot be done now. */
    private static final int INVALID_OPERATION = 3;

    public static ConsentInformation getConsentInformation(Context context) {
        return (activity, params, onSuccess, onFailure) -> post(onSuccess::onConsentInfoUpdateSuccess);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        post(() -> listener.onConsentFormDismissed(new FormError(INVALID_OPERATION, "No privacy options form is available.")));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
