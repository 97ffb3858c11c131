package unnamed;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records voice into an AMR file in the cache folder. start begins a new file, stop ends it and
 * reports the file and its length to the callback; a failure is reported as an error.
 */
public class SoundRecorder {
    private final Context context;
    private SoundRecorderCallback callback;
    private MediaRecorder recorder;
    private String path;
    private long startTime;

    public SoundRecorder(Context context) {
        this.context = context;
    }

    public void setCallback(SoundRecorderCallback callback) {
        this.callback = callback;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public void start() {
        if (recorder != null) {
            return;
        }
        File dir = new File(context.getCacheDir(), "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        path = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            release();
            if (callback != null) {
                callback.onRecordError("录音失败");
            }
        }
    }

    public void stop() {
        if (recorder == null) {
            return;
        }
        boolean ok = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            ok = false;
        }
        release();
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onRecordFinished(path, (int) ((System.currentTimeMillis() - startTime) / 1000));
        } else {
            callback.onRecordError("录音失败");
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
