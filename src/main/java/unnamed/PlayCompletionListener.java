package unnamed;

import android.media.MediaPlayer;

import com.dralania.org.sdk.activity.GetStudentSendMsgActivity;

/**
 * End of playing the recorded get-student message: stops the animation and frees the player.
 */
public class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

    private final GetStudentSendMsgActivity activity;

    public PlayCompletionListener(GetStudentSendMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        GetStudentSendMsgActivity.onPlayCompleted(activity);
    }
}
