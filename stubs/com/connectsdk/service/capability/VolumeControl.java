// Replaces Connect SDK's VolumeControl capability (com.connectsdk, not served by the registry):
// the TV's volume keys over ECP.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public class VolumeControl extends EcpCapability {

    public VolumeControl(String base) {
        super(base);
    }

    public void volumeUp(ResponseListener<Object> listener) {
        send("keypress/VolumeUp", true, listener, body -> body);
    }

    public void volumeDown(ResponseListener<Object> listener) {
        send("keypress/VolumeDown", true, listener, body -> body);
    }
}
