/*
 * Callback telling the caller the launch ad step is finished.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.AppOpenAds;

public interface Launch_AppOpenAdListener {
    void onLaunchAppOpenAdComplete();
}
