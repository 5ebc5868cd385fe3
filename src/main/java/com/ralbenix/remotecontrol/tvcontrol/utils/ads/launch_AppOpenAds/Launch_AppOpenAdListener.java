/*
 * Single callback signalling that the launch app-open ad flow has ended.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.launch_AppOpenAds;

public interface Launch_AppOpenAdListener {
    void onLaunchAppOpenAdComplete();
}
