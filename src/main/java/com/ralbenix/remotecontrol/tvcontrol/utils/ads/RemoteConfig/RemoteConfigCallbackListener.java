/*
 * Callback contract with separate hooks for a failed and a completed fetch.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.ads.RemoteConfig;

public interface RemoteConfigCallbackListener {
    void fatchRemoteConfigFailed();
    void fatchRemoteConfigComplete();
}
