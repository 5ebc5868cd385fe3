/*
 * Plain holder for an app's display name and ID.
 */
package com.ralbenix.remotecontrol.tvcontrol.models;

public class ChannelModel {

public String     appName;
public String     appId;

}
