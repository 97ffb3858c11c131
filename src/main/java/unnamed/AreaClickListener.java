package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.account.sdk.model.TXAAreaModel;
import com.baijiahulian.tianxiao.account.sdk.ui.TXASelectCityActivity;

/**
 * A tapped province opens its cities; a tapped city finishes the picker with it.
 */
public class AreaClickListener implements View.OnClickListener {

    private final TXASelectCityActivity.CityCell cell;
    private final TXAAreaModel model;

    public AreaClickListener(TXASelectCityActivity.CityCell cell, TXAAreaModel model) {
        this.cell = cell;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (v.getContext() instanceof TXASelectCityActivity) {
            ((TXASelectCityActivity) v.getContext()).onAreaClicked(model);
        }
    }
}
