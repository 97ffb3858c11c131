package unnamed;

import android.app.Activity;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.GetStudentSendMsgActivity;

/**
 * Answer of confirming the student after the message went out: the screen closes with RESULT_OK;
 * a failure is told and confirm can be tapped again.
 */
public class ConfirmCallback implements ApiClient.Callback<BaseResultModel> {

    private final GetStudentSendMsgActivity activity;

    public ConfirmCallback(GetStudentSendMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResultModel model) {
        GetStudentSendMsgActivity.getLoadingDialog(activity).dismiss();
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, "发送成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        GetStudentSendMsgActivity.getLoadingDialog(activity).dismiss();
        if (!activity.isFinishing()) {
            GetStudentSendMsgActivity.getConfirmText(activity).setEnabled(true);
            ToastHelper.showText(activity, msg);
        }
    }
}
