package unnamed;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message at a time into an AMR file of the app's cache. stopRecording gives
 * the length in whole seconds; discard throws the recording away.
 */
public class VoiceRecorder {

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private boolean recording;

    /**
     * Returns false when the microphone could not be started.
     */
    public boolean startRecording(Context context) {
        discard();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "hermes_voice_" + System.currentTimeMillis() + ".amr");
        filePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            recording = true;
            return true;
        } catch (IOException | RuntimeException e) {
            ExceptionLogger.log(VoiceRecorder.class, e);
            release();
            deleteFile();
            return false;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 0 (quiet) to 11 (loud), from the loudest sound since the last call.
     */
    public int getVolumeLevel() {
        if (!recording || recorder == null) {
            return 0;
        }
        try {
            return Math.min(11, recorder.getMaxAmplitude() * 12 / 32768);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Stops and keeps the recording; 0 or less means nothing usable was recorded.
     */
    public int stopRecording() {
        if (!recording) {
            return 0;
        }
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            release();
            deleteFile();
            return 0;
        }
        release();
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    public void discard() {
        if (recording) {
            recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            release();
            deleteFile();
        }
    }

    public String getFilePath() {
        return filePath;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void deleteFile() {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists() && !file.delete()) {
                ChunkedLogger.error("VoiceRecorder", "could not delete " + filePath);
            }
        }
    }
}
