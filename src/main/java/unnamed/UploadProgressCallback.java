package unnamed;

import java.util.Date;

import com.dralania.org.sdk.api.model.AudioModel;
import com.dralania.org.sdk.activity.SpeakToStudentActivity;

/**
 * 语音留言上传的结果：成功后页面转为“已保存留言”；失败时提示并回到录音完成状态。
 * 用户点过取消（uploadActive 为 false）时结果不再改变页面。
 */
public class UploadProgressCallback implements ApiClient.Callback<AudioModel> {

    private final SpeakToStudentActivity activity;

    public UploadProgressCallback(SpeakToStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(AudioModel model) {
        if (activity.isFinishing()) {
            return;
        }
        if (!activity.uploadActive) {
            activity.state = 3;
            activity.updateUi();
            return;
        }
        activity.progressBar.setProgress(activity.progressBar.getMax());
        long updateTime = model != null && model.data != null && model.data.updateTime > 0
                ? model.data.updateTime : System.currentTimeMillis();
        activity.getIntent().putExtra("AUDIO_UPDATE_TIME_KEY", activity.formatTime(new Date(updateTime)));
        activity.state = 5;
        activity.updateUi();
    }

    @Override
    public void onFailure(int code, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.uploadActive) {
            ToastHelper.showText(activity, msg == null ? ErrorMessageMapper.getMessage(code) : msg);
        }
        activity.state = 3;
        activity.updateUi();
    }
}
