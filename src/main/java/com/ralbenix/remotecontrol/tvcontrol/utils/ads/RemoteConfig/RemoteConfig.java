/*
 * Fetches ad settings from Firebase Remote Config and copies them into MyPreference, where the
 * other ad code reads them. initRemotconfig must run first. It sets the shared static
 * FirebaseRemoteConfig, applies a fetch interval and bundled defaults, then starts
 * fetchAndActivate, whose callbacks call remoteConfigData. The copy runs after success and after
 * failure, so the preferences end up holding either freshly fetched values or the previously
 * active or default ones.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.RemoteConfig;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.CustomDebug;

public class RemoteConfig {

    // Initialize instance
    public static RemoteConfig instance = null;
    public static FirebaseRemoteConfig mFirebaseRemoteConfig;

    public String TAG = "Firebase_RemoteConfig";

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static RemoteConfig getInstance() {
        if (instance == null)
            instance = new RemoteConfig();
        return instance;

    }

    public void initRemotconfig(Activity activity) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(43200)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Bundled defaults from res/xml/remote_config_defaults supply values for keys before any
        // fetch has succeeded.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        CustomDebug.e(TAG, "this is fetchRemotConfig onComplete: ");
                        remoteConfigData( activity);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        remoteConfigData(activity);
                        CustomDebug.e(TAG, "this is fetchRemotConfig onFailure: ");
                    }
                });
    }

    /**
     * Reads from the static mFirebaseRemoteConfig, so it may be called only after initRemotconfig
     * has set it. Every listed key is written unconditionally, replacing the fallbacks defined in
     * MyPreference. A key absent from both the fetched and the default sets comes back as the
     * library's static default (0 for longs), not as MyPreference's own defaults such as 60 or 5.
     * Each setter applies its change separately.
     */
    public void remoteConfigData(Activity activity) {

        CustomDebug.e(TAG, "this is remoteConfigData  Enter ");

        MyPreference.getInstance(activity).setNativeAdId(mFirebaseRemoteConfig.getString("nativeAdId"));
        MyPreference.getInstance(activity).setAppOpenAdId(mFirebaseRemoteConfig.getString("appOpenAdId"));
        MyPreference.getInstance(activity).setBannerAdId(mFirebaseRemoteConfig.getString("bannerAdId"));
        MyPreference.getInstance(activity).setInterstitialAdId(mFirebaseRemoteConfig.getString("interstitialAdId"));
        MyPreference.getInstance(activity).setLaunchAppOpenAdId(mFirebaseRemoteConfig.getString("launchAppOpenAdId"));

        MyPreference.getInstance(activity).setIsShowIntrestitial(mFirebaseRemoteConfig.getLong("isshowIntrestitial"));
        MyPreference.getInstance(activity).setIsShowNative(mFirebaseRemoteConfig.getLong("isshowNative"));
        MyPreference.getInstance(activity).setIsShowBanner(mFirebaseRemoteConfig.getLong("isshowBanner"));
        MyPreference.getInstance(activity).setIsShowOpen(mFirebaseRemoteConfig.getLong("isshowOpen"));
        MyPreference.getInstance(activity).setIsShowLaunchAppOpen(mFirebaseRemoteConfig.getLong("isshowLaunchAppOpen"));

        MyPreference.getInstance(activity).setNativeRefreshTime(mFirebaseRemoteConfig.getLong("nativeRefreshTime"));
        MyPreference.getInstance(activity).setDiscountCounter(mFirebaseRemoteConfig.getLong("discountCounter"));
        MyPreference.getInstance(activity).setSubCloseButton(mFirebaseRemoteConfig.getLong("subCloseButton"));
        MyPreference.getInstance(activity).setDialogCloseButton(mFirebaseRemoteConfig.getLong("dialogCloseButton"));
        MyPreference.getInstance(activity).setInterstitialInterval(mFirebaseRemoteConfig.getLong("interstitialInterval"));
        MyPreference.getInstance(activity).setAppOpenAdsInterval(mFirebaseRemoteConfig.getLong("appOpenAdsInterval"));

        // interstitial_last_load_time and the troubleshooting flag are not written here, so they
        // survive a config refresh.
        MyPreference.getInstance(activity).setFailAttempt(mFirebaseRemoteConfig.getLong("failAttempt"));
    }

}
