package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.SpeakToStudentActivity;

/**
 * 已保存留言时标题栏右侧的“再次记录”：先确认会删除已保存的留言
 */
public class PlayClickListener implements View.OnClickListener {

    private final SpeakToStudentActivity activity;

    public PlayClickListener(SpeakToStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAgainRecordDialog();
    }
}
