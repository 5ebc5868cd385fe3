/*
 * Stores user and session flags in the same private preferences file that MyPreference uses: ad
 * removal, first launch, subscription, purchase, discount and TV connection. Each Pref is a new
 * object with its own editor, but all instances read and write one underlying store. Every setter
 * applies its change immediately.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref {
    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;

    public Pref(Context context) {
        // Same file name as MyPreference, so keys here must not collide with the ad-setting keys
        // stored there.
        sharedPreferences = context.getSharedPreferences("roku_remote", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * defaultValue is unboxed for SharedPreferences.getInt, so passing null throws
     * NullPointerException.
     */
    public int getInt(String key, Integer defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public boolean isRemoveAd() {
        return getBoolean("isRemoveAd", false);
    }

    public void setIsRemoveAd(boolean isRemoveAd) {
        editor.putBoolean("isRemoveAd", isRemoveAd);
        editor.apply();
    }

    public boolean isFirstTime() {
        // Defaults to true, so a fresh install reads as first time until false is stored.
        return getBoolean("FirstTime", true);
    }

    public void setFirstTime(boolean isFirstTime) {
        editor.putBoolean("FirstTime", isFirstTime);
        editor.apply();
    }

    public int isFirstTimeInt() {
        // Kept under its own key, FirstTimeInt, with a default of 0, and independent of the
        // boolean FirstTime flag.
        return getInt("FirstTimeInt", 0);
    }

    public void setFirstTimeInt(int isFirstTimeInt) {
        editor.putInt("FirstTimeInt", isFirstTimeInt);
        editor.apply();
    }


    public boolean isSubscribeUser() {
        return getBoolean("SubscribeUser", false);
    }

    public void setSubscribeUser(boolean isSubscribeUser) {
        editor.putBoolean("SubscribeUser", isSubscribeUser);
        editor.apply();
    }
    public boolean isPurchaseUser() {
        return getBoolean("PurchaseUser", false);
    }

    public void setPurchaseUser(boolean isPurchaseUser) {
        editor.putBoolean("PurchaseUser", isPurchaseUser);
        editor.apply();
    }
    public boolean isDiscount() {
        return getBoolean("Discount", false);
    }

    public void setDiscount(boolean isDiscount) {
        editor.putBoolean("Discount", isDiscount);
        editor.apply();
    }
    public boolean isTvConnected() {
        return getBoolean("TvConnected", false);
    }

    public void setTvConnected(boolean isTvConnected) {
        editor.putBoolean("TvConnected", isTvConnected);
        editor.apply();
    }
}
