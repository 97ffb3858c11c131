package unnamed;

import com.dralania.common.api.model.GeoInfoResultModel;
import com.dralania.org.sdk.activity.BindBankActivity;

/**
 * Answer of the city lookup of the bank card screen: fills in the province and city where the
 * user is, unless the user has already chosen one.
 */
public class CityLoadCallback implements ApiClient.Callback<GeoInfoResultModel> {

    private final BindBankActivity activity;

    public CityLoadCallback(BindBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GeoInfoResultModel model) {
        if (activity.isFinishing() || model.result == null || model.result.area == null) {
            return;
        }
        GeoInfoResultModel.Addresses area = model.result.area;
        if (area.province == null || area.city == null || BindBankActivity.getCityText(activity).length() > 0) {
            return;
        }
        BindBankActivity.setProvinceId(activity, area.province.id);
        BindBankActivity.setCityId(activity, area.city.id);
        BindBankActivity.getCityText(activity).setText(area.city.name);
    }

    @Override
    public void onFailure(int code, String msg) {
    }
}
