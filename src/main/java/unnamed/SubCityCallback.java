package unnamed;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMAddressItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMCitySelectListActivity;

import java.util.List;

/**
 * Hands the loaded districts of a city to the city picker.
 */
public class SubCityCallback implements BaseTxmDataService.ListCallback<TXMAddressItemModel> {

    private final TXMCitySelectListActivity activity;

    public SubCityCallback(TXMCitySelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onList(ApiError result, List<TXMAddressItemModel> models, Object tag) {
        if (!activity.isFinishing()) {
            activity.showCities(result, models);
        }
    }
}
