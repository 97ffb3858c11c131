package unnamed;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.OrgPayPasswordActivity;

/**
 * Answer of the pay password SMS code request: starts the countdown of the code button.
 */
public class SmsCodeCallback implements ApiClient.Callback<BaseResultModel> {

    private final OrgPayPasswordActivity activity;

    public SmsCodeCallback(OrgPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResultModel model) {
        if (activity.isFinishing()) {
            return;
        }
        OrgPayPasswordActivity.getSmsCodeTv(activity).setEnabled(false);
        activity.handler.post(activity.countdownRunnable);
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
