package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivity;

/**
 * Puts a finished recording into the comment being written and shows it in the sound view.
 */
public class CommentRecordCallback implements SoundRecorderCallback {
    private final TXShowCommentActivity activity;

    public CommentRecordCallback(TXShowCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordFinished(String path, int seconds) {
        if (seconds < 1) {
            ToastHelper.showText(activity, "录音时间太短");
            return;
        }
        activity.soundUrl = path;
        activity.seconds = seconds;
        activity.soundId = 0;
        activity.soundView.setVisibility(View.VISIBLE);
        activity.soundView.setSound(path, seconds);
    }

    @Override
    public void onRecordError(String message) {
        ToastHelper.showText(activity, message);
    }
}
