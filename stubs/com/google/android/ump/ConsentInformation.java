// Stand-in for UMP's ConsentInformation (com.google.android.ump): the consent status update.
package com.google.android.ump;

import android.app.Activity;

/**
 * Only the update request is declared here, while UMP's interface also gives the consent status
 * and canRequestAds.
 */
public interface ConsentInformation {
    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener onSuccess,
                                  OnConsentInfoUpdateFailureListener onFailure);

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
