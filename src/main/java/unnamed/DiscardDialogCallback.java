package unnamed;

import com.dralania.org.sdk.dialog.CommonDialog;
import com.dralania.org.sdk.activity.SpeakToStudentActivity;

/**
 * 录音中或录完后的“再次记录”确认框（取消/确定）：确定后丢弃这段录音，页面回到未录音状态
 */
public class DiscardDialogCallback implements CommonDialog.OnButtonClickListener {

    private final SpeakToStudentActivity activity;

    public DiscardDialogCallback(SpeakToStudentActivity activity) {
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
        activity.state = 1;
        activity.updateUi();
    }
}
