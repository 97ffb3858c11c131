package unnamed;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.SpeakToStudentActivity;

/**
 * 播放计时，每秒一次：显示还剩的秒数
 */
public class PlayTickRunnable implements Runnable {

    private final SpeakToStudentActivity activity;

    public PlayTickRunnable(SpeakToStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isPlaying()) {
            return;
        }
        int left = (activity.mediaPlayer.getDuration() - activity.mediaPlayer.getCurrentPosition() + 999) / 1000;
        activity.showTimeText.setText(String.format(activity.getString(R.string.format_second), left));
        activity.playTimerHandler.postDelayed(this, 1000);
    }
}
