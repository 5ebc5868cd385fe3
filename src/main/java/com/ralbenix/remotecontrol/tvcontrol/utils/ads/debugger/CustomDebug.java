/*
 * Logs error, info and debug messages through Android's Log only while the shared isDebugMode flag
 * is true; otherwise every call does nothing.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger;

import android.util.Log;

public class CustomDebug {

    public static boolean isDebugMode = false;

    public static void e(String tag, String msg) {
        if (isDebugMode)
            Log.e(tag, "" + msg);
    }

    public static void i(String tag, String msg) {
        if (isDebugMode)
            Log.i(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        if (isDebugMode)
            Log.d(tag, "" + msg);
    }
}
