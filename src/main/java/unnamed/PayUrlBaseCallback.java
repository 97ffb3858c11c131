package unnamed;

import com.dralania.org.sdk.activity.TXEnrollChargeActivity;
import com.dralania.org.sdk.api.model.OrgEnrollChargeModel;

/**
 * Answer of the pay page address request: the charge screen builds its POS and QR pages on it.
 */
public class PayUrlBaseCallback implements ApiClient.Callback<OrgEnrollChargeModel> {

    private final TXEnrollChargeActivity activity;

    public PayUrlBaseCallback(TXEnrollChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrgEnrollChargeModel model) {
        if (activity.isFinishing()) {
            return;
        }
        if (model.data != null) {
            TXEnrollChargeActivity.setPayUrlBase(activity, model.data.url);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
