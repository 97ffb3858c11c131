package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXMarketingModelActivity;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;

/**
 * Result of switching marketing mode: on an error the message shows and the switch goes back to
 * where it was.
 */
public class MarketingStatusResultListener implements TXDataService.ModelCallback<TXNullableDataModel> {
    private final TXMarketingModelActivity activity;
    private final boolean isOn;

    public MarketingStatusResultListener(TXMarketingModelActivity activity, boolean isOn) {
        this.activity = activity;
        this.isOn = isOn;
    }

    @Override
    public void onResult(ApiError serviceResult, TXNullableDataModel model, Object tag) {
        if (serviceResult.code != 0L) {
            if (activity.isFinishing()) {
                return;
            }
            ToastHelper.showText(activity, serviceResult.msg);
            if (activity.switchButton != null) {
                activity.switchButton.setOpen(!isOn);
            }
        }
    }
}
