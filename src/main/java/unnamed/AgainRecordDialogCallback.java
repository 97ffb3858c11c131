package unnamed;

import com.dralania.org.sdk.dialog.CommonDialog;
import com.dralania.org.sdk.activity.SpeakToStudentActivity;

/**
 * “再次记录”确认框（取消/确定）：确定后停止播放，页面回到未录音状态
 */
public class AgainRecordDialogCallback implements CommonDialog.OnButtonClickListener {

    private final SpeakToStudentActivity activity;

    public AgainRecordDialogCallback(SpeakToStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CommonDialog dialog, int index, String text) {
        dialog.dismiss();
        if (index == 1) {
            activity.stopPlaying();
            activity.state = 1;
            activity.updateUi();
        }
    }
}
