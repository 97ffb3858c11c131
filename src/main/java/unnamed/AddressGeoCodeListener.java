package unnamed;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMAddressMapActivity;

/**
 * Hands the address found for the map position to the address map.
 */
public class AddressGeoCodeListener implements OnGetGeoCoderResultListener {

    private final TXMAddressMapActivity activity;

    public AddressGeoCodeListener(TXMAddressMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && !activity.isFinishing()) {
            activity.onReverseGeoCoded(result);
        }
    }
}
