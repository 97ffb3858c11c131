package unnamed;

import com.dralania.org.sdk.activity.SpeakToStudentActivity;

/**
 * 录音计时，每秒一次：秒数加一并显示在圆环上，满 60 秒自动结束录音
 */
public class RecordTickRunnable implements Runnable {

    private final SpeakToStudentActivity activity;

    public RecordTickRunnable(SpeakToStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.state != 2) {
            return;
        }
        activity.recordSeconds++;
        activity.recordTimeText.setText(activity.recordSeconds + "s");
        activity.progressBar.setProgress(activity.recordSeconds);
        if (activity.recordSeconds >= activity.progressBar.getMax()) {
            activity.stopRecording(false);
        } else {
            activity.recordHandler.postDelayed(this, 1000);
        }
    }
}
