/*
 * Persists app settings and ad configuration as key/value pairs in one private SharedPreferences
 * file, behind a single process-wide instance. The typed get methods read with a fallback supplied
 * by the caller. The put methods write through one shared editor and apply at once, so a read
 * right after a put sees the new value. Named accessors fix the key and default for each setting,
 * and RemoteConfig copies fetched values into most of them, after which these defaults no longer
 * show. Pref opens the same file name, so keys used by both classes share one store.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static MyPreference instance;
    private final SharedPreferences sharedPreferences;
    /**
     * One editor is reused by every write, and each write is followed by apply, so no pending
     * change is left behind for another caller to commit.
     */
    private final SharedPreferences.Editor editor;

    // Constants for keys
    private static final String KEY_DISABLE_TROUBLESHOOTING_DIALOG = "disable_troubleshooting_dialog";


    private MyPreference(Context context) {
        // Must match the file name used by Pref, since both classes read and write the same
        // settings.
        sharedPreferences = context.getSharedPreferences("roku_remote", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the first check from each creating one. The
     * application context is stored, so the static instance does not hold on to an Activity. The
     * context argument of later calls is ignored.
     */
    public static MyPreference getInstance(Context context) {
        if (instance == null) {
            synchronized (MyPreference.class) {
                if (instance == null) {
                    instance = new MyPreference(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    // Generic Methods
    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting write failures.
        editor.apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    // Troubleshooting Dialog Preference
    public boolean isTroubleshootingDialogDisabled() {
        // Reads as not disabled until a value has been stored under this key.
        return getBoolean(KEY_DISABLE_TROUBLESHOOTING_DIALOG, false);
    }
    public void setTroubleshootingDialogDisabled(boolean isDisabled) {
        putBoolean(KEY_DISABLE_TROUBLESHOOTING_DIALOG, isDisabled);
    }

    // Ad settings getters and setters
    public String getAppOpenAdId() {
        // Hard-coded fallback unit ID, returned only while nothing has been stored under this key;
        // the other ad ID getters follow the same pattern.
        return getString("appOpenAdId", "ca-app-pub-3940256099942544/9257395921");
    }

    public void setAppOpenAdId(String appOpenAdId) {
        putString("appOpenAdId", appOpenAdId);
    }

    public String getNativeAdId() {
        return getString("nativeAdId", "ca-app-pub-3940256099942544/2247696110");
    }

    public void setNativeAdId(String nativeAdId) {
        putString("nativeAdId", nativeAdId);
    }

    public String getBannerAdId() {
        return getString("bannerAdId", "ca-app-pub-3940256099942544/6300978111");
    }

    public void setBannerAdId(String bannerAdId) {
        putString("bannerAdId", bannerAdId);
    }

    public String getInterstitialAdId() {
        return getString("interstitialAdId", "ca-app-pub-3940256099942544/1033173712");
    }

    public void setInterstitialAdId(String interstitialAdId) {
        putString("interstitialAdId", interstitialAdId);
    }

    public String getLaunchAppOpenAdId() {
        return getString("launchAppOpenAdId", "ca-app-pub-3940256099942544/9257395921");
    }

    public void setLaunchAppOpenAdId(String launchAppOpenAdId) {
        putString("launchAppOpenAdId", launchAppOpenAdId);
    }

    /**
     * Boxes the stored long into a Long, giving 0 when the key was never set.
     */
    public Long getIsShowIntrestitial() {
        return getLong("isshowIntrestitial", 0);
    }

    public void setIsShowIntrestitial(Long isShowIntrestitial) {
        // A null argument throws NullPointerException when it is unboxed for putLong; the same
        // holds for setIsShowNative and setNativeRefreshTime.
        putLong("isshowIntrestitial", isShowIntrestitial);
    }

    public Long getIsShowNative() {
        return getLong("isshowNative", 0);
    }

    public void setIsShowNative(Long isShowNative) {
        putLong("isshowNative", isShowNative);
    }

    public long getIsShowBanner() {
        return getLong("isshowBanner", 0);
    }

    public void setIsShowBanner(long isShowBanner) {
        putLong("isshowBanner", isShowBanner);
    }

    public long getIsShowOpen() {
        return getLong("isshowOpen", 0);
    }

    public void setIsShowOpen(long isShowOpen) {
        putLong("isshowOpen", isShowOpen);
    }

    public long getIsShowLaunchAppOpen() {
        return getLong("isshowLaunchAppOpen", 0);
    }

    public void setIsShowLaunchAppOpen(long isShowLaunchAppOpen) {
        putLong("isshowLaunchAppOpen", isShowLaunchAppOpen);
    }

    public long getDiscountCounter() {
        // Falls back to 20, unlike the close-button and show flags, which fall back to 0.
        return getLong("discountCounter", 20);
    }

    public void setDiscountCounter(long discountCounter) {
        putLong("discountCounter", discountCounter);
    }

    public long getSubCloseButton() {
        return getLong("subCloseButton", 0);
    }

    public void setSubCloseButton(long subCloseButton) {
        putLong("subCloseButton", subCloseButton);
    }

    public long getDialogCloseButton() {
        return getLong("dialogCloseButton", 0);
    }

    public void setDialogCloseButton(long dialogCloseButton) {
        putLong("dialogCloseButton", dialogCloseButton);
    }

    public long getInterstitialInterval() {
        // This setting and the app-open interval below both fall back to 60 when unset.
        return getLong("interstitialInterval", 60);
    }

    public void setInterstitialInterval(long interstitialInterval) {
        putLong("interstitialInterval", interstitialInterval);
    }

    public long getAppOpenAdsInterval() {
        return getLong("appOpenAdsInterval", 60);
    }

    public void setAppOpenAdsInterval(long appOpenAdsInterval) {
        putLong("appOpenAdsInterval", appOpenAdsInterval);
    }

    public long getFailAttempt() {
        // Falls back to 5 until a value is stored.
        return getLong("failAttempt", 5);
    }

    public void setFailAttempt(long failAttempt) {
        putLong("failAttempt", failAttempt);
    }

    public Long getNativeRefreshTime() {
        // The default is 60L * 2000 = 120000, and the L suffix keeps the product in long
        // arithmetic.
        return getLong("nativeRefreshTime", 60L * 2000);
    }

    public void setNativeRefreshTime(Long nativeRefreshTime) {
        putLong("nativeRefreshTime", nativeRefreshTime);
    }


    /**
     * RemoteConfig does not overwrite this key, so it keeps whatever the app last stored, or 0 if
     * nothing was ever stored.
     */
    public long getInterstitialLastLoadTime() {
        return getLong("interstitial_last_load_time", 0);
    }

    public void setInterstitialLastLoadTime(long time) {
        // Writes through the editor directly rather than through putLong, with the same effect.
        editor.putLong("interstitial_last_load_time", time);
        editor.apply();
    }


}
