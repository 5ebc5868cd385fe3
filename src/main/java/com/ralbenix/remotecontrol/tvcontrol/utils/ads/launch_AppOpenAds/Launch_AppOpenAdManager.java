/*
 * Loads and shows one app-open ad at launch and calls a listener when the flow ends: after the ad
 * is dismissed, when it fails to load or show, or at once when preferences switch it off.
 * showLaunchAppOpenAds starts loadAppOpenAd, which picks an ad unit id, requests the ad and on
 * success calls showAdIfAvailable. The shared instance holds the loaded ad and two flags,
 * isLoadingAd and isShowingAd, which drop repeat calls while a load or a show is underway. Ad unit
 * ids stored in preferences are rotated across calls by launchAppOpenAdsCount.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.launch_AppOpenAds;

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
    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    /**
     * Index of the next id to take from the stored list; reset to 0 once it passes the end.
     */
    public int launchAppOpenAdsCount = 0;

    public static Launch_AppOpenAdManager getInstance() {
        if (appOpenAdManagerInstance == null) {
            appOpenAdManagerInstance = new Launch_AppOpenAdManager();
        }
        return appOpenAdManagerInstance;
    }

    public void showLaunchAppOpenAds(Activity activity, Launch_AppOpenAdListener listener) {
        loadAppOpenAd(activity, listener);
    }

    public String getGoogleLaunchAppOpenId(Activity activity) {
        // When no id is stored, the event is logged and a default id is saved so the split below
        // has a string to work on.
        if (MyPreference.getInstance(activity).getLaunchAppOpenAdId() == null) {
            FAnalytics.getInstance().logEvent(activity,"z_error_getGoogleLaunchAppOpenId","TRUE");
            MyPreference.getInstance(activity).setLaunchAppOpenAdId("YOUR_LAUNCH_APP_OPEN_AD_UNIT_ID");
        }
        // Several ad unit ids may be stored separated by ",,"; rotate through them
        List<String> items = new ArrayList<String>(Arrays.asList(MyPreference.getInstance(activity).getLaunchAppOpenAdId().split(",,")));
        // With a stored value "a,,b" the list is [a, b]: calls return a, then b; on the third call
        // the count is 2, which exceeds index 1, so it resets to 0 and a is returned again.
        if (launchAppOpenAdsCount > items.size() - 1) {
            launchAppOpenAdsCount = 0;
        }
        return items.get(launchAppOpenAdsCount++);
    }

    public void loadAppOpenAd(Activity activity, Launch_AppOpenAdListener listener) {
        Log.e("TAG", "that is Launch_AppOpenAdManager loadAppOpenAd Loading ----------" + Calendar.getInstance().getTime());
        // Any stored value other than 0 turns the ad off, and the else branch calls the listener
        // at once.
        if (MyPreference.getInstance(activity).getIsShowLaunchAppOpen() == 0L) {

            // In debug mode the test unit from Constant_Ads is used and the stored list is not
            // rotated.
            launchAppOpenID = CustomDebug.isDebugMode ? Constant_Ads.getInstance().testAppopenAd : getGoogleLaunchAppOpenId(activity);
            // The id has already been picked, and the rotation advanced, before this check. A
            // second call during a load returns here without calling its own listener.
            if (isLoadingAd) {
                return;
            }
            isLoadingAd = true;

            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(activity, launchAppOpenID, request, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Failure clears both flags so that a later call can try again, then hands
                    // control back through the listener.
                    isShowingAd = false;
                    isLoadingAd = false;
                    listener.onLaunchAppOpenAdComplete();
                    FAnalytics.getInstance().logEvent(activity, "ads_google_launch_appopen_fail", "True");
                }

                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    super.onAdLoaded(appOpenAd);
                    CustomDebug.d("TAG", "that is loading ads onAdLoaded");
                    // The loaded ad is stored in the field that showAdIfAvailable reads.
                    appOpenAd = ad;
                    isLoadingAd = false;
                    showAdIfAvailable(activity, listener);
                }
            });

        } else {
            FAnalytics.getInstance().logEvent(activity,"z_error_loadLaunchAppOpenAd2","TRUE");
            listener.onLaunchAppOpenAdComplete();
        }
    }

    private boolean isAdAvailable() {
        return appOpenAd != null;
    }

    /**
     * Relies on appOpenAd being set; onAdLoaded stores the ad before calling this.
     */
    public void showAdIfAvailable(Activity activity, Launch_AppOpenAdListener listener) {
        if (isShowingAd) {
            return;
        }
        // Registered before show so that a dismissal or a show failure, both of which clear the ad
        // and the flag, reaches the listener.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                appOpenAd = null;
                isShowingAd = false;
                listener.onLaunchAppOpenAdComplete();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                CustomDebug.d("TAG", "that is loading ads " + "onAdDismissedFullScreenContent");
                // Clearing the ad means the next launch has to load a fresh one.
                appOpenAd = null;
                isShowingAd = false;
                listener.onLaunchAppOpenAdComplete();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        // Set before show so that a repeat call while the ad is on screen returns at the check
        // above.
        isShowingAd = true;

        appOpenAd.show(activity);
    }
}
