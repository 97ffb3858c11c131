package unnamed;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.OrgPayPasswordActivity;

/**
 * Answer of setting the pay password: closes the screen on success.
 */
public class PayPasswordCallback implements ApiClient.Callback<BaseResultModel> {

    private final OrgPayPasswordActivity activity;

    public PayPasswordCallback(OrgPayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResultModel model) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, "支付密码设置成功");
            activity.finish();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
