/*
 * Handles taps on one audio item: a tap stops the shared player, plays a local or cached copy of
 * the audio, or starts a download that plays the audio when it finishes. It works with two
 * singletons that use the same target object as their key. MediaPlayerManager holds the one active
 * player together with its owner and status listener. VoiceDownloadManager holds the callback
 * waiting on each target's download. The constructor calls attach, so a newly bound instance takes
 * over any pending download callback and shows the current play status.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class AudioPlayClickListener implements VoiceDownloadManager.DownloadCallback, View.OnClickListener {

    private Object target;
    /**
     * The context is held weakly, so toasts and file lookups are skipped once the context has been
     * collected.
     */
    private WeakReference<Context> contextRef;
    private String audioPath;
    private String fallbackPath;
    private AudioPlayCallback statusListener;

    public AudioPlayClickListener(Context context, Object target, String audioPath, AudioPlayCallback statusListener) {
        // Without a fallback path, an empty URL can only lead to a not-found toast.
        this(context, target, audioPath, null, statusListener);
    }

    /**
     *
     * @param context Context
     * @param target key of the played item in the player and download managers
     * @param audioPath audio url
     * @param fallbackPath voice local path
     * @param statusListener status change
     */
    public AudioPlayClickListener(Context context, Object target, String audioPath, String fallbackPath, AudioPlayCallback statusListener) {
        this.target = target;
        this.contextRef = new WeakReference<>(context);
        this.audioPath = audioPath;
        this.fallbackPath = fallbackPath;
        this.statusListener = statusListener;

        // attach runs last because it reports status through statusListener and registers this
        // instance, which needs every field set first.
        attach();
    }

    public void attach() {
        // replaceCallback only swaps an existing entry. A download already running for this target
        // now reports to this instance, and with none running nothing is registered.
        VoiceDownloadManager.getInstance().replaceCallback(this.target, this);

        if (MediaPlayerManager.getInstance().isOwner(this.target)) {
            // this target owns the player, so it receives the status from now on
            MediaPlayerManager.getInstance().setListener(this.statusListener);
            if (MediaPlayerManager.getInstance().isPlaying()) {
                notifyStatus(1);
            } else {
                // The owner is not playing, for example after completion, so the view shows status
                // 0, complete.
                notifyStatus(0);
            }
        } else if (MediaPlayerManager.getInstance().isListener(this.statusListener)) {
            // the listener still belongs to another target, detach it
            MediaPlayerManager.getInstance().setListener(null);
            notifyStatus(0);
        } else {
            notifyStatus(0);
        }
    }

    @Override
    public void onResult(boolean success) {
        // After a successful download, playOrDownload runs again; it looks in the download cache
        // first. A failure reports status 4 and plays nothing.
        if (success) {
            notifyStatus(3);
            playOrDownload();
        } else {
            showToast(R.string.tx_download_fail);
            notifyStatus(4);
        }
    }

    @Override
    public void onClick(View v) {
        // playOrDownload returns false only when no local or cached copy exists. If a download is
        // already pending for this target, a loading toast is shown instead of starting a second
        // download.
        if (!playOrDownload()) {
            if (VoiceDownloadManager.getInstance().hasCallback(target)) {
                showToast(R.string.tx_media_loading_tips);
            } else {
                // The context may be null here once collected; it is passed to the download as it
                // is.
                Context context = this.contextRef.get();
                downloadAndPlay(context);
            }
        }
    }

    /**
     * @return false if the audio has to be downloaded first
     */
    private boolean playOrDownload() {
        // played stays true on every return except the last one. True means the tap was handled
        // without needing a download.
        boolean played = true;
        // stop play first
        if (MediaPlayerManager.getInstance().isPlaying()) {
                // A tap on the item that is playing acts as stop: the player is released and
                // nothing new starts. If another item is playing, that one is released and this
                // item goes on to play.
                if (MediaPlayerManager.getInstance().isOwner(this.target)) {
                    MediaPlayerManager.getInstance().releasePlayer();
                    return played;
                } else {
                    MediaPlayerManager.getInstance().releasePlayer();
                }
        }

        // try play directly
        File localFile;

        // With no URL, only the fallback path can be played. A missing or invalid file shows a
        // not-found toast but still returns true, so no download is tried.
        if (TextUtils.isEmpty(audioPath)) {
            if (TextUtils.isEmpty(fallbackPath)) {
                showToast(R.string.tx_file_not_exist);
                return played;
            } else {
                localFile = new File(fallbackPath);
                if (StorageUtils.isValidFile(localFile)) {
                    playFile(localFile);
                    return played;
                }
                showToast(R.string.tx_file_not_exist);
                return played;
            }
        }

        // try the downloaded file
        File cacheFile = FileDownloadManager.getInstance().getFile(101, this.audioPath, (String) null);

        if (StorageUtils.isValidFile(cacheFile)) {
            playFile(cacheFile);
            return played;
        } else {
            // When the cache misses, the Music folder copy named after the URL is tried. If it is
            // valid, it is also copied to the cache location so later taps find it there.
            localFile = resolveFile(this.audioPath, false);
            if (StorageUtils.isValidFile(localFile)) {
                playFile(localFile);
                StorageUtils.copyFile(localFile, cacheFile);
                return played;
            }
        }

        // Reached only with a non-empty URL and no valid cached or Music file.
        return false;
    }

    private void playFile(File file) {
        try {
            // An IOException deletes the file, so the next tap falls through to another source or
            // to a download.
            MediaPlayerManager.getInstance().play(file.getAbsolutePath(), this.target, this.statusListener);
        } catch (IOException e) {
            ChunkedLogger.error("TXAudioPlayClickListener", "playVoice IOException e " + e.getMessage());
            StorageUtils.deleteFile(file);
        } catch (Exception e) {
            ChunkedLogger.error("TXAudioPlayClickListener", "playVoice Exception e " + e.getMessage());
        }
    }

    /**
     * @param context context
     */
    private void downloadAndPlay(Context context) {
        // If a valid cached file already exists, no download starts and the status stays
        // unchanged.
        File file = FileDownloadManager.getInstance().getFile(101, this.audioPath, (String) null);
        if (StorageUtils.isValidFile(file)) return;

        // download we should play immediately
        notifyStatus(2);
        VoiceDownloadManager.getInstance().download(context, this.audioPath, this.target, this);
    }

    private void notifyStatus(int status) {
        if (this.statusListener != null) {
            this.statusListener.onStatusChanged(status);
        }
    }

    private void showToast(@StringRes int resId) {
        Context context = this.contextRef.get();
        if (context != null) {
            ToastHelper.showResId(context, resId);
        }
    }

    /**
     * Resolves the local "Music" file for the given audio path.
     *
     * @param path audio url
     * @param cache passed on to the storage lookup
     * @return File
     */
    private File resolveFile(String path, boolean cache) {
        // Returns null for an empty path or a collected context; the caller passes the result
        // straight to StorageUtils.isValidFile.
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            Context context = this.contextRef.get();
            if (context == null) {
                return null;
            }
            return StorageUtils.getFile(context, "Music", extractFileName(path), cache);
        }
    }

    /**
     * Takes the text between the last slash and the last dot, so "a/b/voice.mp3" gives "voice". If
     * either mark is missing, or the dot comes before the slash as in "a.b/c", the whole path is
     * returned.
     */
    private String extractFileName(String audioPath) {
        String fileName;
        int firstPos = audioPath.lastIndexOf("/");
        int lastPos = audioPath.lastIndexOf(".");
        if (firstPos == -1 || lastPos == -1 || lastPos < firstPos) {
            fileName = audioPath;
        } else {
            fileName = audioPath.substring(firstPos + 1, audioPath.lastIndexOf("."));
        }
        return fileName;
    }

}
