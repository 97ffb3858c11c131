package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.SpeakToStudentActivity;

/**
 * 语音留言页标题栏返回键：和系统返回键一样，录音中或有未上传的录音时先确认
 */
public class RecordClickListener implements View.OnClickListener {

    private final SpeakToStudentActivity activity;

    public RecordClickListener(SpeakToStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
