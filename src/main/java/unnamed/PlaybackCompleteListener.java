package unnamed;

import android.media.MediaPlayer;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.SpeakToStudentActivity;

/**
 * 播放完毕：停掉计时，释放播放器，圆环填满，时长恢复为整段时长
 */
public class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener {

    private final SpeakToStudentActivity activity;

    public PlaybackCompleteListener(SpeakToStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playHandler.removeCallbacks(activity.playProgressRunnable);
        activity.playTimerHandler.removeCallbacks(activity.playTickRunnable);
        mp.release();
        if (activity.mediaPlayer == mp) {
            activity.mediaPlayer = null;
        }
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setProgress(activity.progressBar.getMax());
        activity.showTimeText.setText(String.format(activity.getString(R.string.format_second), activity.audioLength));
        activity.updateUi();
    }
}
