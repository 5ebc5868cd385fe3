/*
 * Lets callers of shownewinterstitialAds continue once the interstitial step ends.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds;

public interface adsResponceCallback {
    public void getAdsDismisedlistner();
}
