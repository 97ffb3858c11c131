package unnamed;

import com.dralania.org.sdk.activity.EnrollBillActivity;
import com.dralania.org.sdk.api.model.OrgEnrollBillModel;

/**
 * Answer of the bill request: the bill screen shows its remark and pictures.
 */
public class EnrollBillLoadHandler implements ApiClient.Callback<OrgEnrollBillModel> {

    private final EnrollBillActivity activity;

    public EnrollBillLoadHandler(EnrollBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrgEnrollBillModel model) {
        if (!activity.isFinishing()) {
            EnrollBillActivity.onBillLoaded(activity, model);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
