package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baijiahulian.tianxiao.account.sdk.ui.TXASelectCityActivity;

/**
 * Hands each location fix to the city picker, which offers the located city as a shortcut.
 */
public class CityLocationListener implements BDLocationListener {

    private final TXASelectCityActivity activity;

    public CityLocationListener(TXASelectCityActivity activity) {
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
