// Stand-in for the Hubble statistics SDK: AppUpdateModel, the answer of an update check.
package com.bjhl.hubble.sdk.upgrade;

public class AppUpdateModel {
    public boolean hasUpdate;
    public boolean isForce;
    public String newVersion;
    public String notice;
    public String url;
}
