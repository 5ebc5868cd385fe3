package com.ralbenix.remotecontrol.tvcontrol.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Physical size of the screen, used to pick the number of grid columns.
 */
public class ScreenChecker {

    /**
     * Returns the screen's diagonal in inches, from its size in pixels and its pixel density.
     */
    public static double screenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double width = dm.widthPixels / dm.xdpi;
        double height = dm.heightPixels / dm.ydpi;
        return Math.sqrt(width * width + height * height);
    }
}
