package com.ralbenix.remotecontrol.tvcontrol.models;

import com.connectsdk.device.ConnectableDevice;

/**
 * Holds one device. There is no constructor, so every field is null until assigned.
 */
public class TVModel {

    public ConnectableDevice connectableDevice;
    public String             name;
    public String             series;
    public String             deviceIp;
}
