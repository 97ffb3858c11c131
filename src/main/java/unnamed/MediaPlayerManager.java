/*
 * Holds the single MediaPlayer shared by all audio items, along with the object that started it
 * and the listener that gets its status and progress. play releases any current player, records
 * the new owner and listener, and prepares the file asynchronously so it starts when ready. A
 * handler-driven ticker reports progress every 50 ms. stopPlayback runs on natural completion and
 * keeps the owner and listener; releasePlayer, run on errors and by callers that stop or switch
 * items, clears them too. The player field is static, while everything else lives on the lazily
 * created singleton.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;

public class MediaPlayerManager {

    static class SingletonHolder {
        public static final MediaPlayerManager instance = new MediaPlayerManager();
    }

    public static MediaPlayerManager getInstance() {
        return SingletonHolder.instance;
    }

    private static MediaPlayer player;
    private Object owner;
    private AudioPlayCallback listener;
    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * ticks and listener calls run there.
     */
    private Handler handler = new Handler();
    private int playedPosition = 0;
    /**
     * Holds 100 until onPrepared stores the real length in milliseconds.
     */
    private int duration = 100;
    private int lastPosition = 0;

    Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // A tick that arrives after the player is released stops the loop here.
            if (player == null) {
                handler.removeCallbacks(progressTicker);
                return;
            }
            int currentPos = player.getCurrentPosition();
            // Progress only moves forward: a reading at or below the previous one leaves
            // playedPosition unchanged, unless it sits at the full duration.
            if (currentPos > lastPosition) {
                playedPosition = currentPos;
            } else if (currentPos == lastPosition) {
                if (currentPos == duration) {
                    playedPosition = duration; // playback reached the end
                    handler.removeCallbacks(progressTicker);
                }
            }
            lastPosition = currentPos;
            handler.postDelayed(progressTicker, 50);
            if (listener != null) {
                listener.onProgress(playedPosition, duration);
                // Seconds are floored, so 2999 ms shows as 2.
                listener.onShowTime((int) Math.floor(playedPosition / 1000.f));
            }
        }
    };

    public MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion keeps the owner and listener, so isOwner still matches this item
                    // afterwards.
                    stopPlayback();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int iWhat, int iExtra) {
                    ChunkedLogger.debug("TXMediaPlayerManager", "onError what " + iWhat + ", extra " + iExtra);
                    releasePlayer();
                    // Returning false lets MediaPlayer call the completion listener as well, where
                    // stopPlayback finds no player and only removes pending ticks.
                    return false;
                }
            });
        }
        return player;
    }

    public void stopPlayback() {
        handler.removeCallbacks(progressTicker);
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            if (listener != null) {
                // Sends complete and then stopped, in that order.
                listener.onStatusChanged(0);
                listener.onStatusChanged(5);
            }
        }
    }

    /**
     * Reports complete to the current listener before clearing it, so the stopped item's view
     * resets before a new owner takes over.
     */
    public void releasePlayer() {
        handler.removeCallbacks(progressTicker);
        if (listener != null) {
            listener.onStatusChanged(0);
        }
        owner = null;
        listener = null;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void play(String filePath, Object owner, AudioPlayCallback listener) throws IOException {
        if (player != null) {
            // Releasing first sends status 0 to the previous listener before the new one is
            // stored.
            releasePlayer();
        }
        setOwner(owner);
        setListener(listener);

        getPlayer().setDataSource(filePath);
        getPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
        getPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only after preparation. Until then, progress uses the previous
                // duration value.
                duration = mp.getDuration();
                mp.start();
            }
        });
        getPlayer().prepareAsync();

        // Resetting both positions makes the ticker count the new file from zero.
        playedPosition = 0;
        lastPosition = 0;
        handler.postDelayed(progressTicker, 50);
        if (MediaPlayerManager.this.listener != null) {
            // Status 1 is sent at once, before preparation has finished.
            MediaPlayerManager.this.listener.onStatusChanged(1);
            MediaPlayerManager.this.listener.onProgress(playedPosition, duration);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isOwner(Object owner) {
        // Ownership is tested by equal hash codes, not by reference or equals. A null on either
        // side means no match.
        return this.owner != null && owner != null && this.owner.hashCode() == owner.hashCode();
    }

    public boolean isListener(AudioPlayCallback listener) {
        return this.listener != null && listener != null && this.listener.hashCode() == listener.hashCode();
    }

    public void setOwner(Object object) {
        this.owner = object;
    }

    public void setListener(AudioPlayCallback listener) {
        this.listener = listener;
    }
}
