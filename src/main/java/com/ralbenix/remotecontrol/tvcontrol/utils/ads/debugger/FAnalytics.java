/*
 * Sends events to Firebase Analytics through a lazily created shared instance. Each method packs
 * its values into a Bundle and logs it under the event name passed by the caller.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FAnalytics {
    public static FAnalytics fAnalytics;

    public static FAnalytics getInstance() {
        // Created on the first call; later calls return the same object.
        if (fAnalytics == null) {
            fAnalytics = new FAnalytics();
        }
        return fAnalytics;
    }

    public void logEvent(Activity activity, String eventName, String eventValue) {
        Bundle bundle = new Bundle();
        bundle.putString(eventName, eventValue);
        FirebaseAnalytics.getInstance(activity).logEvent(eventName, bundle);
    }

    /**
     * The first argument is both the event name and the key of the revenue value, which is logged
     * next to fixed adsCode and precision keys.
     */
    public void logEventWithData(Activity activity, String each_ad_revenue_in_usd, String adRevenue, String adsCode, String precision) {
        Bundle bundle = new Bundle();
        bundle.putString(each_ad_revenue_in_usd, adRevenue);
        bundle.putString("adsCode", adsCode);
        bundle.putString("precision", precision);
        FirebaseAnalytics.getInstance(activity).logEvent(each_ad_revenue_in_usd, bundle);
    }
}
