package unnamed;

import android.media.MediaPlayer;
import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;
import com.jockeyjs.JockeyHandler;

import java.util.Map;

/**
 * Page event "toPlayAudio": plays payload "url" (a tap while it plays stops it).
 */
public class PlayAudioHandler extends JockeyHandler {

    private final WebViewWithJockeyActivity activity;
    private MediaPlayer player;

    public PlayAudioHandler(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void doPerform(Map<Object, Object> payload) {
        Object url = payload.get("url");
        if (player != null) {
            player.release();
            player = null;
            return;
        }
        if (url == null) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(String.valueOf(url));
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    player = null;
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            ToastHelper.showText(activity, "无法播放");
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
