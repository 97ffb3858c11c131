package unnamed;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.GetStudentFeedBackActivity;

/**
 * Answer of the feedback on a student turned down: thanks and closes the screen.
 */
public class FeedbackCallback implements ApiClient.Callback<BaseResultModel> {

    private final GetStudentFeedBackActivity activity;
    private final LoadingDialog dialog;

    public FeedbackCallback(GetStudentFeedBackActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(BaseResultModel model) {
        dialog.dismiss();
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, "感谢您的反馈");
            activity.finish();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        dialog.dismiss();
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
