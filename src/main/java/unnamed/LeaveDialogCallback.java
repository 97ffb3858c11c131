package unnamed;

import com.dralania.org.sdk.dialog.CommonDialog;
import com.dralania.org.sdk.activity.SpeakToStudentActivity;

/**
 * 离开语音留言页的确认框（取消/确定离开）：确定时停止录音和播放并关闭页面
 */
public class LeaveDialogCallback implements CommonDialog.OnButtonClickListener {

    private final SpeakToStudentActivity activity;

    public LeaveDialogCallback(SpeakToStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CommonDialog dialog, int index, String text) {
        dialog.dismiss();
        if (index != 1) {
            return;
        }
        if (activity.state == 2) {
            activity.stopRecording(false);
        }
        activity.stopPlaying();
        activity.finish();
    }
}
