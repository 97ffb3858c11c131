package unnamed;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.GetStudentSendMsgActivity;

/**
 * Answer of the message to the order's teacher: once sent the student is confirmed; a failure is
 * told and confirm can be tapped again.
 */
public class SendMessageCallback implements ApiClient.Callback<BaseResultModel> {

    private final GetStudentSendMsgActivity activity;

    public SendMessageCallback(GetStudentSendMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResultModel model) {
        if (activity.isFinishing()) {
            GetStudentSendMsgActivity.getLoadingDialog(activity).dismiss();
            return;
        }
        GetStudentSendMsgActivity.submitConfirmation(activity);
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
