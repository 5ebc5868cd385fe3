package com.ralbenix.remotecontrol.tvcontrol.models;

import com.connectsdk.device.ConnectableDevice;

import java.util.Objects;

/**
 * Holds one device. There is no constructor, so every field is null until assigned.
 */
public class TVModel {

    public ConnectableDevice connectableDevice;
    public String             name;
    public String             series;
    public String             deviceIp;

    /**
     * Two models are the same TV when their deviceIp is equal, so a TV reported twice is listed
     * once.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TVModel && Objects.equals(deviceIp, ((TVModel) o).deviceIp);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(deviceIp);
    }
}
