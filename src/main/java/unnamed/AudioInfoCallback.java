package unnamed;

import com.dralania.org.sdk.api.model.AudioModel;
import com.dralania.org.sdk.activity.SpeakToStudentActivity;

/**
 * 语音留言页读取已保存留言的结果：关闭加载框后交给页面显示；读取失败时提示并按没有留言显示
 */
public class AudioInfoCallback implements ApiClient.Callback<AudioModel> {

    private final SpeakToStudentActivity activity;
    private final LoadingDialog dialog;

    public AudioInfoCallback(SpeakToStudentActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(AudioModel model) {
        LoadingDialog.dismiss();
        if (activity.isFinishing()) {
            return;
        }
        activity.handleAudioModel(model);
    }

    @Override
    public void onFailure(int code, String msg) {
        LoadingDialog.dismiss();
        if (activity.isFinishing()) {
            return;
        }
        ToastHelper.showText(activity, msg);
        activity.state = 1;
        activity.updateUi();
    }
}
