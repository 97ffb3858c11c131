package unnamed;

import com.dralania.org.sdk.activity.SpeakToStudentActivity;

/**
 * 播放进度，每 100 毫秒一次：圆环显示当前播放位置（毫秒）
 */
public class PlayProgressRunnable implements Runnable {

    private final SpeakToStudentActivity activity;

    public PlayProgressRunnable(SpeakToStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isPlaying()) {
            return;
        }
        activity.progressBar.setProgress(activity.mediaPlayer.getCurrentPosition());
        activity.playHandler.postDelayed(this, 100);
    }
}
