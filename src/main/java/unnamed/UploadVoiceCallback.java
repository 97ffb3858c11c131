package unnamed;

import com.dralania.org.sdk.activity.GetStudentSendMsgActivity;
import com.dralania.org.sdk.api.model.UploadResultModel;

import java.io.File;

/**
 * Answer of uploading the recorded voice: sends the message with the voice's url, length and size;
 * a failure is told and confirm can be tapped again.
 */
public class UploadVoiceCallback implements ApiClient.Callback<UploadResultModel> {

    private final GetStudentSendMsgActivity activity;

    public UploadVoiceCallback(GetStudentSendMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UploadResultModel model) {
        if (activity.isFinishing()) {
            GetStudentSendMsgActivity.getLoadingDialog(activity).dismiss();
            return;
        }
        if (model.data == null || model.data.url == null) {
            onFailure(-1, model.message);
            return;
        }
        GetStudentSendMsgActivity.setVoiceUrl(activity, model.data.url);
        long size = new File(GetStudentSendMsgActivity.getRecordFilePath(activity)).length();
        GetStudentSendMsgActivity.sendMessage(activity, GetStudentSendMsgActivity.getMessage(activity), model.data.url,
                GetStudentSendMsgActivity.getRecordedDuration(activity), size);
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
