/*
 * Loads and shows interstitial and native ads through one shared instance. loadInterstitialAds
 * checks a stored flag and the network. loadGoogleInterstitialAd then fetches an ad into
 * interstitialAd, retrying with the next rotated ID while a shared fail count stays below a stored
 * limit. shownewinterstitialAds shows that ad once a stored interval has passed since the last
 * dismissal, and requests a new one afterwards. LoadGoogleNativeAds fetches a new native ad only
 * after a stored refresh time has passed since the last successful load, fills a NativeAdView and
 * puts it in the given frame; before then it moves the cached view into that frame. Both ad types
 * take unit IDs in turn from ",,"-separated lists in preferences.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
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

public class AdUtilsInterstitial {

    /**
     * The IDs chosen most recently; static, so every load overwrites them.
     */
    static String interstitialID, nativeID;
    public String TAG = "AdUtils";

    public static AdUtilsInterstitial adUtilsInterstitial;

    /**
     * Holds a loaded ad ready to show; it is cleared when that ad is dismissed or fails to show,
     * and before a retry.
     */
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    /**
     * Rotation indexes for the interstitial and native ID lists, advanced by their getter methods.
     */
    public int interstitialAdCount = 0;
    public int nativeAdCount = 0;
    /**
     * The last native view that was inflated; it is reused in a new frame until the refresh time
     * passes.
     */
    public NativeAdView nativeAdView;

    /**
     * Creates the shared instance on first use, so loaded ads and rotation indexes are kept across
     * screens.
     */
    public static AdUtilsInterstitial getInstance() {
        if (adUtilsInterstitial == null)
            adUtilsInterstitial = new AdUtilsInterstitial();
        return adUtilsInterstitial;
    }

    /**
     * Same rotation as the banner IDs: with three stored IDs, counts 0, 1 and 2 return them in
     * order, and a count of 3 wraps to 0.
     */
    public String getGoogleInterstitialId(Activity activity) {
        if (MyPreference.getInstance(activity).getInterstitialAdId() == null) {
            FAnalytics.getInstance().logEvent(activity, "z_error_getGoogleInterstitialId", "TRUE");
            MyPreference.getInstance(activity).setInterstitialAdId(
                    "" +
                            "YOUR_INTERSTITIAL_AD_UNIT_ID_1,,YOUR_INTERSTITIAL_AD_UNIT_ID_2,,YOUR_INTERSTITIAL_AD_UNIT_ID_3");
        }
        String ads[] = MyPreference.getInstance(activity).getInterstitialAdId().split(",,");
        List<String> list = new ArrayList<>(Arrays.asList(ads));
        CustomDebug.e("TAG",
                "this is getGoogleInterstitialId: list size  - "
                        + list.size()
                        + " - index - "
        );

        if (interstitialAdCount > list.size() - 1) {
            interstitialAdCount = 0;
        }

        return list.get(interstitialAdCount++);
    }


    public void loadInterstitialAds(Activity activity) {



        // Any flag value other than 0 logs an error event; being offline skips the load without
        // logging.
        if (MyPreference.getInstance(activity).getIsShowIntrestitial() == 0) {
            if (NetworkUtils.isNetworkConnected(activity)) {
                loadGoogleInterstitialAd(activity);
            }
        } else {
            FAnalytics.getInstance().logEvent(activity, "z_error_loadInterstitialAds", "TRUE");

        }
    }


    public void loadGoogleInterstitialAd(Activity activity) {

        // Debug mode uses the fixed test ID and does not advance the rotation.
        if (CustomDebug.isDebugMode) {
            interstitialID = Constant_Ads.getInstance().testInterstitialAd;
        } else {

            interstitialID = getGoogleInterstitialId(activity);

        }
        CustomDebug.e(TAG, "this is loadinterstitial: interstitial id is - " + interstitialID + " - index is - ");
        adRequest = new AdRequest.Builder().build();
        // The load is asynchronous: one of the two callbacks below runs later and sets or clears
        // the shared ad.
        InterstitialAd.load(activity, interstitialID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd _interstitialAd) {

                        // Success sets the shared fail count to 0, so later failures get the full
                        // number of retries again.
                        Constant_Ads.getInstance().isIntrestitialFailAttemptCount = 0;
                        interstitialAd = _interstitialAd;
                        CustomDebug.e(TAG, "this is loadinterstitial onAdLoaded ");

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {


                        // The count rises before the retry. With a limit of 2, counts 0 and 1 each
                        // allow a retry, and 2 stops them. The count also rises when offline and
                        // no retry runs.
                        if (Constant_Ads.getInstance().isIntrestitialFailAttemptCount < MyPreference.getInstance(activity).getFailAttempt()) {

                            Constant_Ads.getInstance().isIntrestitialFailAttemptCount++;

                            if (NetworkUtils.isNetworkConnected(activity)
                            ) {
                                CustomDebug.e(TAG, "this is Interstitial onAdFailedToLoad:: counter -"
                                        + Constant_Ads.getInstance().isIntrestitialFailAttemptCount
                                        + "- Error message - "
                                        + loadAdError.getMessage()
                                        + "- Error code - "
                                        + loadAdError.getCode());
                                // Any ad still held is dropped before a new one is requested with
                                // the next ID.
                                interstitialAd = null;
                                loadGoogleInterstitialAd(activity);
                            }


                        }

                        FAnalytics.getInstance().logEvent(activity, "ads_google_interstitial_fail", "True");
                    }
                });
    }


    /**
     * The callback runs immediately when the user is premium, the flag is off, the interval has
     * not passed, or no ad is ready. Otherwise it runs when the shown ad is dismissed or fails to
     * show.
     */
    public void shownewinterstitialAds(Activity activity, adsResponceCallback adsResponceCallback) {
        if (AdsManager.getInstance().isPremium(activity)) {
            adsResponceCallback.getAdsDismisedlistner();
        } else {

            // A missing flag is stored as 0, which turns interstitials on, before the flag is read
            // again below.
            if (MyPreference.getInstance(activity).getIsShowIntrestitial()==null) {
                FAnalytics.getInstance().logEvent(activity, "z_error_getIshownewinterstitialAds", "TRUE");
                MyPreference.getInstance(activity).setIsShowIntrestitial(0L);

            }
            if (MyPreference.getInstance(activity).getIsShowIntrestitial() == 0) {
                // Get the last time the interstitial ad was dismissed
                long lastLoadTime = MyPreference.getInstance(activity).getInterstitialLastLoadTime();

                // Check if the configured interval (in seconds) has passed since then
                boolean shouldShowInterstitial = System.currentTimeMillis() - lastLoadTime >= MyPreference.getInstance(activity).getInterstitialInterval() * 1000L;

                // With an interval of 30, the limit is 30,000 ms: after a dismissal at time T, the
                // next ad can show from T + 30,000.
                if (shouldShowInterstitial) {
                    // The interval has passed

                    CustomDebug.e("TAG", "60 seconds " + " passed");
                    // If no ad has loaded yet, the caller goes on at once, and no new load starts
                    // here.
                    if (interstitialAd != null) {
                        // The callback is in place before show, so no event of this ad is missed.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Save the current time as the last interstitial ad time

                                long currentTimeMillis = System.currentTimeMillis();
                                // The time is saved only on dismissal, so an ad that fails to show
                                // does not restart the interval.
                                MyPreference.getInstance(activity).setInterstitialLastLoadTime(currentTimeMillis);
                                interstitialAd = null;
                                // The caller resumes first, then a new ad is requested so one may
                                // be ready for the next call.
                                adsResponceCallback.getAdsDismisedlistner();
                                loadGoogleInterstitialAd(activity);

                                FAnalytics.getInstance().logEvent(activity, "ads_google_interstitial_sucess", "True");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // An ad that failed to show is dropped, the caller goes on and a
                                // new one is requested, as after a dismissal.
                                interstitialAd = null;
                                adsResponceCallback.getAdsDismisedlistner();
                                loadGoogleInterstitialAd(activity);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                            }
                        });
                        // show opens the ad full screen; the callback set above handles whatever
                        // follows.
                        interstitialAd.show(activity);
                    } else {
                        adsResponceCallback.getAdsDismisedlistner();
                          }
                } else {
                    // The interval has not passed yet
                    CustomDebug.e("TAG", "60 seconds have not passed since the last interstitial ad was loaded");
                    adsResponceCallback.getAdsDismisedlistner();
                     }

            } else {
                FAnalytics.getInstance().logEvent(activity, "z_error_getIshownewinterstitialAds2", "TRUE");
                // A flag other than 0 skips the ad, but the caller still gets its callback so its
                // flow goes on.
                adsResponceCallback.getAdsDismisedlistner();
             }

        }


    }


    /**
     * Rotates native unit IDs with nativeAdCount in the same way as the interstitial IDs, storing
     * a default list first if none is saved.
     */
    public String getGoogleNativelId(Activity activity) {

        if (MyPreference.getInstance(activity).getNativeAdId() == null) {
            FAnalytics.getInstance().logEvent(activity, "z_error_getGoogleNativelId", "TRUE");
            MyPreference.getInstance(activity).setNativeAdId(
                    "YOUR_NATIVE_AD_UNIT_ID_1,," +
                            "YOUR_NATIVE_AD_UNIT_ID_2,," +
                            "YOUR_NATIVE_AD_UNIT_ID_3,," +
                            "YOUR_NATIVE_AD_UNIT_ID_4,," +
                            "YOUR_NATIVE_AD_UNIT_ID_5");
        }
        String ads[] = MyPreference.getInstance(activity).getNativeAdId().split(",,");
        List<String> list = new ArrayList<>(Arrays.asList(ads));
        CustomDebug.e("TAG",
                "this is getGoogleNativelId: list size  - "
                        + list.size()
                        + " - index - "
        );

        if (nativeAdCount > list.size() - 1) {
            nativeAdCount = 0;
        }

        return list.get(nativeAdCount++);

    }

    /**
     * Reads from its own "ad_timestamp" file; the default of 0 makes the time difference large, so
     * the first call ever always loads an ad.
     */
    private long getAdLoadTimestamp(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ad_timestamp", Context.MODE_PRIVATE);
        return sharedPreferences.getLong("last_ad_load_time", 0);
    }

    private void saveAdLoadTimestamp(Context context, long timestamp) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ad_timestamp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("last_ad_load_time", timestamp);
        editor.apply();
    }



    /**
     * The frame gets a new ad or the cached view, depending on how much time has passed since the
     * last successful load.
     */
    public void LoadGoogleNativeAds(AppCompatActivity activity, FrameLayout frame_ad) {
        long lastLoadTime = getAdLoadTimestamp(activity);
        long currentTime = System.currentTimeMillis();
        long timeDifference = currentTime - lastLoadTime;

        if (MyPreference.getInstance(activity).getNativeRefreshTime() == null) {
            FAnalytics.getInstance().logEvent(activity, "z_error_getNativeRefreshTime", "TRUE");
            // 120000 ms is two minutes, the refresh time stored when none is set.
            MyPreference.getInstance(activity).setNativeRefreshTime(120000L);
        }


        // With a last load at T and a refresh time of 120,000 ms, a call at T + 90,000 reuses the
        // cached view, and a call at T + 130,000 fetches a new ad.
        if (timeDifference >= MyPreference.getInstance(activity).getNativeRefreshTime()) {
            CustomDebug.e("TAG","that is 2 minutes has been passed");


            if (CustomDebug.isDebugMode) {

                nativeID = Constant_Ads.getInstance().testNativeAd;

            } else {
                nativeID = getGoogleNativelId(activity);

            }
            CustomDebug.e(TAG, "this is native LoadGoogleNativeAds:nativeID - " + nativeID);
            // The forNativeAd block runs when the ad arrives. Each time it inflates a fresh view
            // with no parent, so the frame's addView sets its layout.
            AdLoader adLoader = new AdLoader.Builder(activity, nativeID)
                    .forNativeAd(nativeAd -> {
                        nativeAdView = (NativeAdView) activity.getLayoutInflater()
                                .inflate(R.layout.ad_unified_main, null);

                        populateNativeAdView(nativeAd, nativeAdView);
                        // The frame is cleared first so that only the new ad view is left in it.
                        frame_ad.removeAllViews();
                        frame_ad.addView(nativeAdView);

                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                            // Here the count rises after the retry call, and also when offline; a
                            // successful load sets it back to 0.
                            if (Constant_Ads.getInstance().isNativeFailAttemptCount < MyPreference.getInstance(activity).getFailAttempt()) {

                                CustomDebug.e(TAG, "this is native onAdFailedToLoad: isNativeFailAttemptCount ->>>" + Constant_Ads.getInstance().isNativeFailAttemptCount);

                                if (NetworkUtils.isNetworkConnected(activity)) {
                                    // Exceptions thrown while starting the retry are caught and
                                    // logged, so the failure event below is still logged.
                                    try {
                                        LoadGoogleNativeAds(activity, frame_ad);
                                    } catch (Exception e) {
                                        CustomDebug.e(TAG, "this is native ads Exception onAdFailedToLoad: " + e);
                                    }
                                }
                                Constant_Ads.getInstance().isNativeFailAttemptCount++;

                            }
                            FAnalytics.getInstance().logEvent(activity, "ads_google_native_fail", "True");
                        }

                        @Override
                        public void onAdLoaded() {
                            Constant_Ads.getInstance().isNativeFailAttemptCount = 0;

                            // The saved time is currentTime, taken when this call began, so the
                            // refresh time counts from the request and not from the load.
                            saveAdLoadTimestamp(activity, currentTime);

                            CustomDebug.e(TAG, "this is native ads onAdLoaded ");
                            FAnalytics.getInstance().logEvent(activity, "ads_google_native_sucess", "True");
                        }

                        @Override
                        public void onAdClicked() {
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());

        } else {
            CustomDebug.e("TAG","that is 2 minutes has not been passed");
            // If no native view has been inflated yet, the frame is left as it is.
            if (nativeAdView!=null) {
                CustomDebug.e("TAG","that is 2 minutes has not been passed2");
                // The cached view may still sit in another screen's frame; it must be detached
                // before addView, since a view can have only one parent.
                ViewGroup parentViewGroup = (ViewGroup) nativeAdView.getParent();
                CustomDebug.e("TAG","that is 2 minutes has not been passed2"+parentViewGroup);
                if (parentViewGroup != null) {
                    parentViewGroup.removeView(nativeAdView);

                }

                frame_ad.addView(nativeAdView);

            }



        }
    }





    /**
     * Links the asset views of the ad_unified_main layout to the ad and fills them. Headline and
     * media are always set. Body and call-to-action are hidden when absent. Price, store and
     * advertiser views are linked but not filled here. setNativeAd comes after every asset view is
     * linked, so the ad is registered with all of them.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline and mediaContent are guaranteed to be in every NativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the view's space, so the layout does not shift when an ad has no
            // body.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        // The call-to-action view is cast to Button, so the layout must use a Button for that ID.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        adView.getMediaView().setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad. One will always be provided, even if the ad doesn't
        // have a video asset.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // Video callbacks are set only when the ad has video; onVideoEnd here just calls the
        // default.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

}
