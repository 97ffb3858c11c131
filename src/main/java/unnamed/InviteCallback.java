package unnamed;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.OrgInitTaskActivity;
import com.dralania.org.sdk.dialog.CommonDialog;

/**
 * Answer of inviting a teacher: closes the invite dialog on success.
 */
public class InviteCallback implements ApiClient.Callback<BaseResultModel> {

    private final OrgInitTaskActivity activity;

    public InviteCallback(OrgInitTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResultModel model) {
        if (activity.isFinishing()) {
            return;
        }
        CommonDialog dialog = OrgInitTaskActivity.getInviteDialog(activity);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        ToastHelper.showText(activity, "邀请已发送");
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
