// Replaces Connect SDK's ConnectableDevice (com.connectsdk, not served by the registry): one Roku
// TV found by DiscoveryManager, with its ECP capabilities.
package com.connectsdk.device;

import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;

import java.util.Arrays;
import java.util.List;

public class ConnectableDevice {

    /**
     * Every device in this stub reports the same three capabilities whatever the TV, whereas the
     * Connect SDK answers from the capabilities of the device's services.
     */
    private static final List<String> CAPABILITIES = Arrays.asList(MediaPlayer.Display_Image, MediaPlayer.Play_Video, MediaPlayer.Play_Audio);

    private final String ipAddress, friendlyName, modelName, manufacturer;
    private final Object[] capabilities;
    // True once the TV has answered over ECP, false after disconnect.
    private boolean connected = true;

    public ConnectableDevice(String ipAddress, String friendlyName, String modelName, String manufacturer, String ecpBase) {
        this.ipAddress = ipAddress;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.manufacturer = manufacturer;
        capabilities = new Object[]{new MediaPlayer(ecpBase), new MediaControl(ecpBase), new VolumeControl(ecpBase)};
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getConnectedServiceNames() {
        return connected ? "Roku" : "";
    }

    public void disconnect() {
        connected = false;
    }

    public <T> T getCapability(Class<T> type) {
        for (Object capability : capabilities) {
            if (type.isInstance(capability)) return type.cast(capability);
        }
        return null;
    }

    public boolean hasCapabilities(String... names) {
        return CAPABILITIES.containsAll(Arrays.asList(names));
    }

    public boolean hasAnyCapability(String... names) {
        for (String name : names) {
            if (CAPABILITIES.contains(name)) return true;
        }
        return false;
    }
}
