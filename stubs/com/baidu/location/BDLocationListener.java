// Stand-in for the Baidu location SDK: BDLocationListener, hears LocationClient reports on the
// main thread.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
