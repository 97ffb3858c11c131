package unnamed;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMAddressItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMCitySelectListActivity;
import com.dralania.common.api.model.CityListModel;
import com.dralania.org.sdk.activity.SelectCityActivity;

import java.util.List;

/**
 * Answer of a city list. For the party city picker: hands the top-level cities to the picker. For
 * the bank card city picker: caches the cities of the province under its key and shows them in
 * place of the cached list.
 */
public class CityCallback implements BaseTxmDataService.ListCallback<TXMAddressItemModel>, ApiClient.Callback<CityListModel> {

    private TXMCitySelectListActivity partyActivity;
    private SelectCityActivity selectActivity;

    public CityCallback(TXMCitySelectListActivity activity) {
        this.partyActivity = activity;
    }

    public CityCallback(SelectCityActivity.CityListAdapter adapter) {
        this.selectActivity = (SelectCityActivity) adapter.context;
    }

    @Override
    public void onList(ApiError result, List<TXMAddressItemModel> models, Object tag) {
        if (!partyActivity.isFinishing()) {
            partyActivity.showCities(result, models);
        }
    }

    @Override
    public void onSuccess(CityListModel model) {
        if (model.result == null || model.result.list == null) {
            return;
        }
        DiskCache.put(SelectCityActivity.getCityCacheKey(selectActivity), JsonUtils.toString(model));
        if (!selectActivity.isFinishing()) {
            SelectCityActivity.getAdapter(selectActivity).clearItems();
            SelectCityActivity.getAdapter(selectActivity).addItems(model.result.list);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!selectActivity.isFinishing()) {
            ToastHelper.showText(selectActivity, msg);
        }
    }
}
