package com.ralbenix.remotecontrol.tvcontrol.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the app, such as the saved TV's "deviceIp". Every instance reads and writes
 * the same "app_preferences" file, so a value saved through one is seen through all.
 */
public class AppPreferences {

    private final SharedPreferences sharedPreferences;

    private AppPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Android caches the file per process, so a fresh wrapper on each call costs nothing and never
     * holds on to a stale context.
     */
    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    /**
     * Returns null when the key was never saved.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void saveData(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
