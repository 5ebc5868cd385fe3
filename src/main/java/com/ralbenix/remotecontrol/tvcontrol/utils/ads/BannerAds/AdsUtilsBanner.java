/*
 * Loads and shows anchored adaptive banner ads through one shared instance. loadBannerAds checks
 * the network and a stored show flag. It then picks a test unit ID or the next ID from a rotating
 * list kept in preferences, and passes it to loadGoogleBanner, which builds a new AdView inside
 * the given layout. A failed load removes that view and calls loadBannerAds again while a shared
 * fail count stays below a stored limit, so each retry uses the next ID. ShowBannerAd later moves
 * the newest AdView into the activity's banner container, or hides that container for premium
 * users.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Constant_Ads;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.NetworkUtils;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.CustomDebug;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdsUtilsBanner {
    private String TAG = "AdsUlitBanner";
    public static AdsUtilsBanner adsUtilsBanner;
    /**
     * Index of the ID that getGoogleBannerId returns next; a successful load sets it back to 0.
     */
    public int bannerAdCount = 0;
    /**
     * The view made by the most recent loadGoogleBanner call; ShowBannerAd moves this one view
     * into the banner container.
     */
    public AdView mAdView;
    public AdRequest adRequest;

    /**
     * Creates the shared instance on first use, so the rotation index and the current AdView are
     * kept across callers.
     */
    public static AdsUtilsBanner getInstance() {
        if (adsUtilsBanner == null)
            adsUtilsBanner = new AdsUtilsBanner();
        return adsUtilsBanner;
    }

    /**
     * Returns IDs in turn from a ",,"-separated list in preferences, first storing a default list
     * and logging an error event if none is stored. With five IDs, a count of 0 returns the first
     * and leaves the count at 1; a count of 5 is above size - 1 = 4, so it wraps to 0 and the
     * first ID comes back.
     */
    public String getGoogleBannerId(Activity activity) {
        if (MyPreference.getInstance(activity).getBannerAdId() == null) {
            FAnalytics.getInstance().logEvent(activity, "z_error_getGoogleBannerId", "TRUE");
            MyPreference.getInstance(activity).setBannerAdId(""+
                    "YOUR_BANNER_AD_UNIT_ID_1,," +
                    "YOUR_BANNER_AD_UNIT_ID_2,," +
                    "YOUR_BANNER_AD_UNIT_ID_3,," +
                    "YOUR_BANNER_AD_UNIT_ID_4,," +
                    "YOUR_BANNER_AD_UNIT_ID_5");
        }

        String ads[] = MyPreference.getInstance(activity).getBannerAdId().split(",,");
        List<String> list = new ArrayList<>(Arrays.asList(ads));

        // The wrap check runs before the read, so the index stays in range even if the stored list
        // got shorter since the last call.
        if (bannerAdCount > list.size() - 1) {
            bannerAdCount = 0;
        }

        // The post-increment returns the current entry and moves the index on for the next call.
        return list.get(bannerAdCount++);
    }

    public void loadBannerAds(Activity activity, LinearLayout mLayout) {

        // Nothing is loaded when offline or when the stored flag is not 0.
        if (NetworkUtils.isNetworkConnected(activity)) {
            if (MyPreference.getInstance(activity).getIsShowBanner() == 0) {
                String bannerId;
                // Debug mode always uses the fixed test ID and leaves the rotation index
                // unchanged.
                if (CustomDebug.isDebugMode) {
                    bannerId = Constant_Ads.getInstance().testBannerAd;
                } else {
                    bannerId = getGoogleBannerId(activity);
                }

                // The index logged here is the one after the increment inside getGoogleBannerId,
                // not the one used for this ID.
                CustomDebug.e(TAG,
                        "this is loadBannerAds: banner id is - "
                                + bannerId
                                + " - at index - " + bannerAdCount);

                loadGoogleBanner(activity, mLayout, bannerId);
            }

        }
    }

    public void ShowBannerAd(Activity activity) {
        if (AdsManager.getInstance().isPremium(activity)) {
                          // Premium users get no banner: the container is hidden and no view is
                          // added.
                          LinearLayout bannerContainer = activity.findViewById(R.id.banner_container);
                       bannerContainer.setVisibility(View.GONE);
        } else {
            if (MyPreference.getInstance(activity).getIsShowBanner() == 0) {
                if (mAdView != null) {
                    // A view can have only one parent, and addView throws if it already has one,
                    // so the AdView leaves the layout it was loaded into first.
                    ViewGroup parentViewGroup = (ViewGroup) mAdView.getParent();
                    if (parentViewGroup != null) {
                        parentViewGroup.removeView(mAdView);
                    }

                    LinearLayout bannerContainer = activity.findViewById(R.id.banner_container);
                    bannerContainer.setVisibility(View.VISIBLE);
                    bannerContainer.addView(mAdView);
                    mAdView.resume();

                    // This event is logged each time an existing AdView is shown, not when a load
                    // succeeds.
                    FAnalytics.getInstance().logEvent(activity, "ads_google_banner_success", "True");
                }
            }
        }

    }

    /**
     * Creates a new AdView on every call and replaces mAdView. Earlier loaded views stay in
     * whatever layout they were added to; a failed one is removed before its retry.
     */
    public void loadGoogleBanner(Activity activity, LinearLayout linearLayout, String bannerId) {
        mAdView = new AdView(activity);
        // This load's view: mAdView may be replaced by another load before this one fails.
        final AdView adView = mAdView;
        mAdView.setAdUnitId(bannerId);
        linearLayout.addView(mAdView);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                CustomDebug.e(TAG, "this is banner onAdFailedToLoad: " + loadAdError.getMessage());

                // With a limit of 3, the count goes 0, 1, 2, each time allowing a retry, and at 3
                // retries stop. The count rises after each failure below the limit, even when
                // offline and no retry happens.
                if (Constant_Ads.getInstance().isBannerFailAttemptCount < MyPreference.getInstance(activity).getFailAttempt()) {
                    if (NetworkUtils.isNetworkConnected(activity)) {
                        // The failed AdView leaves the layout and is destroyed; the retry adds a
                        // new one to the same layout and takes the next ID from the rotation.
                        linearLayout.removeView(adView);
                        adView.destroy();
                        loadBannerAds(activity, linearLayout);
                    }

                    Constant_Ads.getInstance().isBannerFailAttemptCount++;
                }

                FAnalytics.getInstance().logEvent(activity, "ads_google_banner_fail", "True");

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A successful load sets the rotation back to 0, so the next load starts from the
                // first ID again.
                bannerAdCount = 0;
                CustomDebug.e(TAG, "this is banner onAdLoaded banned ads: ");
            }
        });
        adRequest = new AdRequest.Builder().build();


        AdSize adSize = getAdSize(activity);
        // Set the adaptive ad size on the ad view.
        mAdView.setAdSize(adSize);
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    private AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Turns pixels into dp, which the adaptive size needs: 1080 px at density 2.625 gives
        // 411.43, truncated to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }



}
