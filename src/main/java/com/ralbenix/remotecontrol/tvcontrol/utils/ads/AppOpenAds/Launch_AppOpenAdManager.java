/*
 * Loads an app open ad at launch and shows it as soon as it loads, reporting back through
 * Launch_AppOpenAdListener. When getIsShowLaunchAppOpen is 0, it picks an ID (the test ID in debug
 * mode, otherwise round-robin from preferences), loads it and shows it from the load callback. Any
 * other value goes straight to the listener. The listener fires on load failure, show failure or
 * dismissal, so the caller can continue in each case. The shown code has no expiry, retry or
 * cooldown timer.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.AppOpenAds;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Constant_Ads;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.CustomDebug;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class Launch_AppOpenAdManager {
    private static Launch_AppOpenAdManager appOpenAdManagerInstance;
    public String launchAppOpenID;

    public static Launch_AppOpenAdManager getInstance() {
        if (appOpenAdManagerInstance == null) {
            appOpenAdManagerInstance = new Launch_AppOpenAdManager();
        }
        return appOpenAdManagerInstance;
    }

    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    /**
     * Rotation index into the stored launch ID list, wrapped the same way as in the foreground
     * manager.
     */
    public int launchAppOpenAdsCount = 0;

    /**
     * Only starts the load; showing happens from the load callback.
     */
    public void showLaunchAppOpenAds(Activity activity, Launch_AppOpenAdListener launch_appOpenAdListener) {
        loadLaunchAppOpenAd(activity, launch_appOpenAdListener);
    }

    /**
     * Without a stored list, this returns a fixed ID; it neither saves it nor advances the
     * rotation.
     */
    public String getGoogleLaunchAppOpenId(Activity activity) {
        if (MyPreference.getInstance(activity).getLaunchAppOpenAdId() == null) {
            FAnalytics.getInstance().logEvent(activity, "z_error_getGoogleLaunchAppOpenId", "TRUE");
            return "ca-app-pub-0000000000000000/0000000006";
        }
        List<String> appOpenIds = new ArrayList<String>(Arrays.asList(MyPreference.getInstance(activity).getLaunchAppOpenAdId().split(",,")));

        // Example: with three IDs and a count of 3, the count wraps to 0, index 0 is returned and
        // the count becomes 1.
        if (launchAppOpenAdsCount > (appOpenIds.size() - 1)) {
            launchAppOpenAdsCount = 0;
        }
        return appOpenIds.get(launchAppOpenAdsCount++);
    }

    public void loadLaunchAppOpenAd(Activity activity, Launch_AppOpenAdListener launch_appOpenAdListener) {
        Log.e("TAG", "that is Launch_AppOpenAdManager loadAppOpenAd Loading ----------" + Calendar.getInstance().getTime());

        // A value of 0 enables the launch ad; any other value completes at once through the
        // listener in the else branch.
        if (MyPreference.getInstance(activity).getIsShowLaunchAppOpen() == 0) {
            // The ID is chosen before the loading guard, so the rotation advances even when a load
            // is already in flight.
            launchAppOpenID =
                    CustomDebug.isDebugMode ? Constant_Ads.getInstance().testAppopenAd
                            : getGoogleLaunchAppOpenId(activity);

            // Returns without calling this caller's listener; only the load already in flight
            // reports back, to its own listener.
            if (isLoadingAd) {
                return;
            }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    activity, launchAppOpenID, request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.e("TAG", "that is Launch_AppOpenAdManager loadAppOpenAd onAdFailedToLoad ----------" + Calendar.getInstance().getTime());
                            isLoadingAd = false;
                            isShowingAd = false;

                            // A failed load still completes the launch flow, so the caller is not
                            // left waiting.
                            launch_appOpenAdListener.onLaunchAppOpenAdComplete();

                            FAnalytics.getInstance().logEvent(activity, "ads_google_launch_appopen_fail", "True");
                        }

                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            super.onAdLoaded(appOpenAd);
                            Log.e("TAG", "that is Launch_AppOpenAdManager loadAppOpenAd complete ----------" + Calendar.getInstance().getTime());
                            CustomDebug.d("TAG", "that is loading ads onAdLoaded");
                            // Stored before showAdIfAvailable, which needs appOpenAd to be
                            // non-null.
                            appOpenAd = ad;
                            isLoadingAd = false;
                            showAdIfAvailable(activity, launch_appOpenAdListener);
                        }

                    });
        } else {
            Log.e("TAG", "that is Launch_AppOpenAdManager loadAppOpenAd Loading 2 ----------" + Calendar.getInstance().getTime());
            launch_appOpenAdListener.onLaunchAppOpenAdComplete();
        }

    }


    private boolean isAdAvailable() {
        return appOpenAd != null;
    }


    /**
     * Expects appOpenAd to be set, as it is when called from onAdLoaded. If an ad is already
     * showing, it returns without calling the listener.
     */
    public void showAdIfAvailable(final Activity activity, Launch_AppOpenAdListener launch_appOpenAdListener) {
        // Only show ad if there is not already an app open ad currently showing.

        if (isShowingAd) {
            return;
        }
        appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);

                        // Clearing the reference means the next launch must load a new ad.
                        appOpenAd = null;
                        isShowingAd = false;

                        launch_appOpenAdListener.onLaunchAppOpenAdComplete();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        CustomDebug.d("TAG", "that is loading ads onAdDismissedFullScreenContent");
                        appOpenAd = null;
                        isShowingAd = false;
                        // Dismissal is the normal end of the launch flow.
                        launch_appOpenAdListener.onLaunchAppOpenAdComplete();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                });

        // Set before show, so a second call made while the ad is visible returns at the guard.
        isShowingAd = true;
        appOpenAd.show(activity);
    }


}
