package unnamed;

import com.dralania.org.sdk.activity.EnrollActivity;
import com.dralania.org.sdk.api.model.OrgEnrollChargeModel;

/**
 * Answer of the charge page address request of the enrol screen.
 */
public class EnrollChargeHandler implements ApiClient.Callback<OrgEnrollChargeModel> {

    private final EnrollActivity activity;

    public EnrollChargeHandler(EnrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrgEnrollChargeModel model) {
        EnrollActivity.onChargeInfoLoaded(activity, model);
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
