/*
 * Keeps one shared instance that loads an app open ad, caches it and shows it on request, taking
 * ad unit IDs in turn from a ",,"-separated list in preferences. showAdIfAvailable shows a cached
 * ad that is under four hours old; otherwise it starts a load for non-premium users and returns. A
 * failed load retries while the shared failure counter is below the preference limit and a network
 * is connected. After an ad is dismissed, it starts a countdown from the preference interval,
 * clears the shared isAppOpenTimerStop flag and preloads the next ad; when the countdown ends, the
 * flag is set back to true. isLoadingAd and isShowingAd keep loads and shows from overlapping.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.AppOpenAds;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ralbenix.remotecontrol.tvcontrol.MainApplication;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Constant_Ads;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.NetworkUtils;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.CustomDebug;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ForegroungAppOpenAdsActivity {
    public String appOpenID;
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    public static ForegroungAppOpenAdsActivity foregroungAppOpenAdsActivity;
    public boolean isLoadingAd = false;
    public boolean isShowingAd = false;
    /**
     * Epoch milliseconds of the last successful load; while it is 0 the freshness check fails.
     */
    private long loadTime = 0;
    public MyAppOpenTimer myAppOpenTimer;
    /**
     * Position in the ID list for the next load; each pick advances it, and it wraps to 0 once it
     * passes the end.
     */
    public int appOpenAdCount = 0;

    public static ForegroungAppOpenAdsActivity getInstance() {
        if (foregroungAppOpenAdsActivity == null) {
            foregroungAppOpenAdsActivity = new ForegroungAppOpenAdsActivity();
        }
        return foregroungAppOpenAdsActivity;
    }

    private AppOpenAd appOpenAd = null;

    /**
     * Resets isShowingAd only when an ad is cached; with no cached ad, nothing changes.
     */
    public void clearAds() {
        if (appOpenAd != null) {
            Log.e("TAG", "this is the app open ad clearAds +++++++++++++");
            isShowingAd = false;
            appOpenAd = null;
        }
    }

    /**
     * Picks IDs round-robin. With five stored IDs and appOpenAdCount at 5, the count wraps to 0,
     * index 0 is returned and the count becomes 1.
     */
    public String getGoogleAppOpenId(Activity activity) {
        // With no stored list, this logs an analytics event and saves a default five-entry list,
        // so the split below always has input.
        if (MyPreference.getInstance(activity).getAppOpenAdId() == null) {
            FAnalytics.getInstance().logEvent(activity, "z_error_getGoogleAppOpenId", "TRUE");
            MyPreference.getInstance(activity).setAppOpenAdId("ca-app-pub-0000000000000000/0000000001,,ca-app-pub-0000000000000000/0000000002,,ca-app-pub-0000000000000000/0000000003,,ca-app-pub-0000000000000000/0000000004,,ca-app-pub-0000000000000000/0000000005");

        }
        List<String> appOpenIds = new ArrayList<String>(Arrays.asList(MyPreference.getInstance(activity).getAppOpenAdId().split(",,")));

        // Also recovers if the stored list got shorter since the last pick.
        if (appOpenAdCount > (appOpenIds.size() - 1)) {
            appOpenAdCount = 0;
        }
        return appOpenIds.get(appOpenAdCount++);
    }

    public void loadForegroungAppOpenAdsActivity(Activity activity) {
        Log.e("TAG", "this is the app open ad loadForegroungAppOpenAdsActivity ");
        // The ID is picked before the guard below, so a call that returns there still advances the
        // rotation.
        appOpenID =
                CustomDebug.isDebugMode ? Constant_Ads.getInstance().testAppopenAd
                        : getGoogleAppOpenId(activity);

        // Skips loading when a load is already in flight or a fresh ad is cached; a stale ad, one
        // over four hours old, allows a new load that replaces it.
        if (isLoadingAd || isAdAvailable()) {
            Log.e("TAG", "this is the app open ad loadForegroungAppOpenAdsActivity isLoadingAd or isAdAvailable");

            return;
        }

        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                activity, appOpenID, request,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        Log.e("TAG", "this is the app open ad loadForegroungAppOpenAdsActivity loded +++++++++");

                        appOpenAd = ad;
                        isLoadingAd = false;
                        // isAdAvailable compares against this for the four-hour expiry.
                        loadTime = (new Date()).getTime();
                        // Resets the shared failure counter, so the next run of failures gets the
                        // full retry budget.
                        Constant_Ads.getInstance().isOpenFailAttemptCount = 0;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        FAnalytics.getInstance().logEvent(activity, "ads_google_appopen_fail", "True");
                        isLoadingAd = false;
                        CustomDebug.e("TAG","that is onAdFailedToLoad:OPEN ADS_______________ "+loadAdError.getMessage());

                        // Retries only for non-premium users below the preference attempt limit.
                        // The retry needs a network connection, but the counter goes up either
                        // way. Each retry goes back through loadForegroungAppOpenAdsActivity, so
                        // it uses the next ID in the rotation.
                        if (!AdsManager.getInstance().isPremium(activity))
                            if (Constant_Ads.getInstance().isOpenFailAttemptCount < MyPreference.getInstance(activity).getFailAttempt()) {
                                if (NetworkUtils.isNetworkConnected(activity)) {
                                    loadForegroungAppOpenAdsActivity(activity);
                                }


                                Constant_Ads.getInstance().isOpenFailAttemptCount++;
                            }

                    }

                });


    }


    /**
     * Example: an ad loaded two hours ago with numHours 4 gives 7,200,000 < 14,400,000, so the
     * result is true.
     */
    public boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }


    /**
     * The four-hour limit makes an old cached ad count as unavailable, even though the object
     * stays in appOpenAd until a new load replaces it.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Wraps the two-argument overload with a listener that only logs an analytics event; that
     * listener runs on both the dismissal path and the show-failure path.
     */
    public void showAdIfAvailable(Activity activity) {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.

        showAdIfAvailable(activity,
                new MainApplication.OnShowAdCompleteListener() {
                    @Override
                    public void onShowAdComplete() {
                        Bundle bundle = new Bundle();
                        bundle.putString("ads_google_appopen_sucess", "True");
                        FAnalytics.getInstance().logEvent(activity, "ads_google_appopen_sucess", "True");
                    }
                });
    }

    /**
     * When no ad is available, this only starts a load and returns without calling the listener.
     */
    public void showAdIfAvailable(
            final Activity activity,
            final MainApplication.OnShowAdCompleteListener onShowAdCompleteListener) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd) {
            Log.e("TAG", "this is app open ad is already showing ");

            return;
        }

        // If the app open ad is not available yet, load one unless the user is premium.
        if (!isAdAvailable()) {
            Log.e("TAG", "this is the app open ad is not available yet ");

            if (!AdsManager.getInstance().isPremium(activity)) {
                Log.e("TAG", "this is the app open ad is not available yet2 ");

                loadForegroungAppOpenAdsActivity(activity);

            }
            return;
        }
        Log.e("TAG", "this is the app open ad displaying ");

        // The callback is attached before show so that dismissal and failure events reach it.
        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Set the reference to null so isAdAvailable() returns false.
                        Log.e("TAG", "this is the app open ad is onAdDismissedFullScreenContent ");
                        appOpenAd = null;
                        isShowingAd = false;

                        // Dismissal starts the cooldown; isAppOpenTimerStop stays false until
                        // MyAppOpenTimer finishes.
                        startAppOpenTimer(activity);
                        Constant_Ads.getInstance().isAppOpenTimerStop=false;
                        CustomDebug.e("TAG", "that is onAdDismissedFullScreenContent:isAppOpenTimerStop " + Constant_Ads.getInstance().isAppOpenTimerStop);
                        onShowAdCompleteListener.onShowAdComplete();
                        // Preloads the next ad so a later showAdIfAvailable can display it at
                        // once.
                        loadForegroungAppOpenAdsActivity(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowingAd = false;

                        Log.d("TAG", "that is isonAdFailedToShowFullScreenContent: " + adError.getMessage());
                        onShowAdCompleteListener.onShowAdComplete();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "that is onAdShowedFullScreenContent.");
                    }
                });

        // Set before show, so a call that arrives while the ad is on screen returns at the first
        // check.
        isShowingAd = true;
        appOpenAd.show(activity);
    }


    public void startAppOpenTimer(Activity activity) {
        // The preference interval is in seconds; for example 30 becomes 30,000 ms, ticking every
        // 1,000 ms.
        long appOpenTimerTime = MyPreference.getInstance(activity).getAppOpenAdsInterval() * 1000L;
        myAppOpenTimer = new MyAppOpenTimer(appOpenTimerTime, 1000);
        myAppOpenTimer.start();
    }

    /**
     * A countdown whose only effect is in onFinish; onTick does nothing.
     */
    public class MyAppOpenTimer extends CountDownTimer {

        public MyAppOpenTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Signals that the cooldown after the last dismissed ad has run out.
            Constant_Ads.getInstance().isAppOpenTimerStop=true;
            CustomDebug.e("TAG", "that is onFinish:isAppOpenTimerStop " + Constant_Ads.getInstance().isAppOpenTimerStop);
        }
    }
}
