package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMAddressMapActivity;

/**
 * Hands each location fix to the address map.
 */
public class AddressLocationListener implements BDLocationListener {

    private final TXMAddressMapActivity activity;

    public AddressLocationListener(TXMAddressMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null && !activity.isFinishing()) {
            activity.onLocated(location);
        }
    }

    @Override
    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
