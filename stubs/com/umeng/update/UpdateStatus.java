// Stand-in for the Umeng update SDK: UpdateStatus, the outcome codes an update check reports.
package com.umeng.update;

public class UpdateStatus {
    /** A newer version is available. */
    public static final int Yes = 0;
    /** The installed version is the newest. */
    public static final int No = 1;
    /** A newer version exists but only Wi-Fi updates are allowed. */
    public static final int NoneWifi = 2;
    /** The update service could not be reached. */
    public static final int Timeout = 3;

    private UpdateStatus() {
    }
}
