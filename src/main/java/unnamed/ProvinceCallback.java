package unnamed;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.dralania.common.api.model.CityListModel;
import com.dralania.org.sdk.activity.SelectCityActivity;

/**
 * Answer of the province list: cached and shown in place of the cached list.
 */
public class ProvinceCallback implements ApiClient.Callback<CityListModel> {

    private final SelectCityActivity activity;

    public ProvinceCallback(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CityListModel model) {
        if (model.result == null || model.result.list == null) {
            return;
        }
        DiskCache.put(SelectCityActivity.getProvinceCacheKey(activity), JsonUtils.toString(model));
        if (!activity.isFinishing()) {
            SelectCityActivity.getAdapter(activity).clearItems();
            SelectCityActivity.getAdapter(activity).addItems(model.result.list);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
