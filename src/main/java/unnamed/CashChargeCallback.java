package unnamed;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.TXEnrollChargeActivity;

/**
 * Answer of confirming a cash charge: the charge is done, the charge screen closes.
 */
public class CashChargeCallback implements ApiClient.Callback<BaseResultModel> {

    private final TXEnrollChargeActivity activity;

    public CashChargeCallback(TXEnrollChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResultModel model) {
        if (activity.isFinishing()) {
            return;
        }
        ToastHelper.showText(activity, "收款成功");
        activity.finish();
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
