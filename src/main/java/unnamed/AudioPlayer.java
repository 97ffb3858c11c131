/*
 * Plays one voice clip per instance and acts as a click listener that toggles it. A click first
 * stops any clip playing through the shared static current. It then looks for the clip's file: the
 * direct path, then the download manager's file, then a copy in the Music directory. If none
 * exists it downloads the file and repeats the click on success. Playback uses a MediaPlayer and
 * two Handler loops, a one-second elapsed-time counter and a 50 ms progress poll. State codes 0, 1
 * and 2 and the progress go to the AudioPlayCallback.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.baijiahulian.tianxiao.model.TXFileModel;

import java.io.File;

/**
 * 语音播放器
 */
public class AudioPlayer implements View.OnClickListener {
    /**
     * Static and shared by every instance. It holds the tag of the clip started last, so a second
     * click on that clip only stops it.
     */
    private static Object playingTag;
    /**
     * Shared by every instance so only one clip plays at a time. playing and current are set by
     * startPlayback; playing is cleared by stop and on completion.
     */
    public static boolean playing;
    public static AudioPlayer current;

    private Object tag;
    private Context context;
    private String url;
    private int totalSeconds;
    private AudioPlayCallback listener;
    private MediaPlayer player;

    private Handler timerHandler = new Handler();
    private Handler progressHandler = new Handler();

    private int state; //0 未播放，1 播放中，2 下载中
    private int progress = 0;
    /**
     * Stays 100 until startPlayback replaces it with the player's real length in milliseconds.
     */
    private int duration = 100;
    /**
     * Position seen on the previous progress tick; it tells forward motion apart from a stalled
     * end position.
     */
    private int lastPosition;
    private int elapsedSeconds;

    /**
     * 构造函数
     *
     * @param tag          播放器标识
     * @param context      上下文，用于提取存储目录
     * @param url          可以是本地文件路径，也可以是网络文件路径
     * @param totalSeconds 显示播放时长使用
     * @param listener     播放状态监听回调
     */
    public AudioPlayer(Object tag, Context context, String url, int totalSeconds, AudioPlayCallback listener) {
        this.tag = tag;
        this.context = context;
        this.url = url;
        this.totalSeconds = totalSeconds;
        this.listener = listener;
    }

    /**
     * 触发播放，再次触发停止播放
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        //如果已经在播放了，就停止掉。
        if (playing) {
            current.stop();

            // Tags are compared by hashCode. Clicking the clip that was playing only stops it.
            // Clicking a different clip falls through and starts it after the old one stops.
            if (playingTag != null && playingTag.hashCode() == this.tag.hashCode()) {
                playingTag = null;
                return;
            }
        }

        if (!url.startsWith("http://") && !url.contains("https://")) {
            //如果直接给了文件路径
            File file = new File(url);
            if (StorageUtils.exists(file)) {
                startPlayback(file.getAbsolutePath());
                return;
            }
        }

        //语音先下载到固定目录，存在则直接播放
        File file = FileDownloadManager.getInstance().getFile(101, url, null);
        if (StorageUtils.exists(file)) {
            startPlayback(file.getAbsolutePath());
        } else {
            //兼容，Music 目录下也检查一下是否存在
            File cacheFile = url.startsWith("http://") || url.contains("https://") ?
                    StorageUtils.getFile(context, "Music", fileNameOf(url), false) :
                    StorageUtils.getFile(context, "Music", url, false);
            if (StorageUtils.exists(cacheFile)) {
                startPlayback(cacheFile.getAbsolutePath());
                //手动把文件移动到固定目录
                StorageUtils.move(cacheFile, file);
            } else {
                //重新把音频文件下载下来，并开始播放
                state = 2;
                if (listener != null) {
                    listener.onStatusChanged(state);
                }
                downloadAndPlay(url);
            }
        }
    }

    //开始播放
    private void startPlayback(String path) {
        File file = new File(path);
        // A missing file, or a player on this instance that is still playing, ends the call with
        // no state change or callback.
        if (!file.exists()) return;

        if (isPlaying()) return;
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare is synchronous, so the calling thread waits until the file can be played.
            player.prepare();
            player.start();
            playing = true;
            current = this; //记录当前播放器
            playingTag = this.tag;

            timerHandler.postDelayed(timerRunnable, 1000); //定时器处理，显示秒数
            progressHandler.postDelayed(progressRunnable, 50); //进度条的处理

            state = 1;
            elapsedSeconds = 0;
            progress = 0;
            // From here on duration is in milliseconds and bounds the progress values reported.
            duration = player.getDuration();

            if (listener != null) {
                listener.onStatusChanged(state);
                listener.onProgress(progress, duration);
            }
            //播放完成，释放资源并通知调用方
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    timerHandler.removeCallbacks(timerRunnable);
                    progressHandler.removeCallbacks(progressRunnable);

                    player.release();
                    player = null;

                    playing = false;

                    state = 0;
                    if (listener != null) {
                        listener.onStatusChanged(state);
                    }
                }
            });
        } catch (Exception ex) {
            // Any failure in setup or start undoes the loops and the player and reports state 0.
            // It then deletes the file, so a later click does not reuse it.
            ex.printStackTrace();

            timerHandler.removeCallbacks(timerRunnable);
            progressHandler.removeCallbacks(progressRunnable);
            player.release();
            player = null;
            state = 0;
            if (listener != null) {
                listener.onStatusChanged(state);
            }

            //播放失败，删除该文件
            file = new File(path);
            file.delete();
        }
    }

    //手动停止播放
    public void stop() {
        // Also works when nothing is playing: with a null player it only clears the shared flag,
        // reports state 0 and cancels both loops.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        playing = false;

        state = 0;
        if (listener != null) {
            listener.onStatusChanged(state);
        }

        timerHandler.removeCallbacks(timerRunnable);
        progressHandler.removeCallbacks(progressRunnable);
    }

    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    //定期更新进度条
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Progress changes only when the position moves forward, so a stalled or backward
            // position keeps the last value. Example with duration 3000: positions 2950, 3000,
            // 3000 give progress 2950, 3000, then 3000 through the end branch.
            int position = player.getCurrentPosition();
            //进度前进表明播放中，正常进度
            if (position > lastPosition) {
                progress = position;
            } else if (position == lastPosition && position == duration) {
                //进度不再变化且等于最大时长，说明播放完毕了
                progress = duration;
                progressHandler.removeCallbacks(this);
            }
            lastPosition = position;

            progressHandler.postDelayed(this, 50);
            //回调至外部
            if (listener != null) {
                listener.onProgress(progress, duration);
            }
        }
    };

    //定期更新播放时间
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Example with totalSeconds 5: ticks 1 to 4 are reported and rescheduled. Tick 5 stops
            // the loop without reporting, so the last value shown is 4.
            elapsedSeconds++;
            if (elapsedSeconds < totalSeconds) {
                timerHandler.postDelayed(this, 1000);
                if (listener != null) {
                    listener.onShowTime(elapsedSeconds);
                }
            } else {
                timerHandler.removeCallbacks(this); //到达总时长后停止计时
            }
        }
    };

    //下载并播放
    private void downloadAndPlay(String downloadUrl) {
        FileDownloadManager.getInstance().download(101, downloadUrl, new FileDownloadCallback() {
            @Override
            public void onComplete(ApiError err, TXFileModel result, Object tag) {
                // An error code of 0 repeats the whole click path with a null view: it stops any
                // clip playing by then and looks up the downloaded file again. Any other code
                // reports state 0.
                if (0L == err.code) {
                    onClick(null);
                } else {
                    state = 0;
                    if (listener != null) {
                        listener.onStatusChanged(state);
                    }
                }
            }
        });
    }

    /**
     * Takes the text after the last slash up to the last dot, or to the end when no dot follows
     * that slash. Examples: dir/voice.mp3 gives voice; a.b/voice gives voice.
     */
    private String fileNameOf(String url) {
        int start = url.lastIndexOf("/") + 1;
        int end = url.lastIndexOf(".");
        return url.substring(start, end >= start ? end : url.length());
    }
}
