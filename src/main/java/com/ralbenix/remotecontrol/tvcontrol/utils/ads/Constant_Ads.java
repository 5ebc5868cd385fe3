package com.ralbenix.remotecontrol.tvcontrol.utils.ads;

/**
 * Process-wide ad state: AdMob's public test ad unit ids (used in debug mode), the retry counters
 * of failed loads per format, and whether the app open ad interval has run out.
 */
public class Constant_Ads {
    private static Constant_Ads instance;

    public String testAppopenAd = "ca-app-pub-3940256099942544/9257395921";
    public String testInterstitialAd = "ca-app-pub-3940256099942544/1033173712";
    public String testBannerAd = "ca-app-pub-3940256099942544/6300978111";
    public String testNativeAd = "ca-app-pub-3940256099942544/2247696110";

    public int isOpenFailAttemptCount = 0;
    public int isIntrestitialFailAttemptCount = 0;
    public int isNativeFailAttemptCount = 0;
    public int isBannerFailAttemptCount = 0;

    /**
     * True while no app open interval is running: it starts true, is cleared when an app open ad is
     * dismissed and set again when the interval timer finishes.
     */
    public boolean isAppOpenTimerStop = true;

    public static Constant_Ads getInstance() {
        if (instance == null) {
            instance = new Constant_Ads();
        }
        return instance;
    }
}
