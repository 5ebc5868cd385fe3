/*
 * Callback pair that reports whether the user chose to watch and when the prompt closed.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.dialoge;

public interface WatchRewardResponse {

    void onWatchRewarded(boolean isWatch);

    void onClose();
}
