// Stand-in for the Hubble statistics SDK: AppInfo, who and what the statistics are reported for.
package com.bjhl.hubble.sdk.model;

public class AppInfo {
    /** 0 for the online environment, 1 for test ones. */
    public int environment;
    public String userId;
    public String userRole;
    public String channel;
    public String version;
    public DevicePlatform devicePlatform;
    public String type;
    public String deviceId;
}
