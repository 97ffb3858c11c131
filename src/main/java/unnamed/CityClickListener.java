package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMAddressItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMAddressMapActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMCitySelectListActivity;

/**
 * On the address map, the city label opens the city picker; on the city picker, a row picks its
 * city or district.
 */
public class CityClickListener implements View.OnClickListener {

    private static final int REQUEST_CODE_CITY = 101;

    private TXMAddressMapActivity mapActivity;
    private TXMAddressItemModel model;

    public CityClickListener(TXMAddressMapActivity activity) {
        this.mapActivity = activity;
    }

    public CityClickListener(TXMCitySelectListActivity.CityCell cell, TXMAddressItemModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (mapActivity != null) {
            TXMCitySelectListActivity.startForResult(mapActivity, REQUEST_CODE_CITY);
        } else if (model != null && v.getContext() instanceof TXMCitySelectListActivity) {
            ((TXMCitySelectListActivity) v.getContext()).onCityClicked(model);
        }
    }
}
