// Stand-in for AdMob's MobileAds (com.google.android.gms.ads): SDK start-up; there is nothing to start.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context) {
        Log.i("MobileAds", "initialized (stand-in: placeholder ads, no network)");
    }
}
