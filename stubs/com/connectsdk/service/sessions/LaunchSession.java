// Replaces Connect SDK's LaunchSession (com.connectsdk, not served by the registry): identifies
// what was launched on the TV, here the ECP media channel that shows cast media.
package com.connectsdk.service.sessions;

public class LaunchSession {

    private final String appId;

    public LaunchSession(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
