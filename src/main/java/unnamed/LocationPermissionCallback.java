package unnamed;

import android.app.Activity;

import com.baijiahulian.tianxiao.account.sdk.ui.TXASelectCityActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMAddressMapActivity;

import rx.functions.Action1;

/**
 * Answer of a location permission request: once granted, the screen starts locating (city
 * choice, address map); refused, a message says that locating needs the permission.
 */
public class LocationPermissionCallback implements Action1<Boolean> {

    private final Activity activity;

    public LocationPermissionCallback(TXASelectCityActivity activity) {
        this.activity = activity;
    }

    public LocationPermissionCallback(TXMAddressMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean granted) {
        if (granted == null || !granted) {
            ToastHelper.showText(activity, "请在系统设置中允许获取位置信息");
            return;
        }
        if (activity instanceof TXASelectCityActivity) {
            ((TXASelectCityActivity) activity).startLocation();
        } else if (activity instanceof TXMAddressMapActivity) {
            TXMAddressMapActivity.beginLocating((TXMAddressMapActivity) activity);
        }
    }
}
