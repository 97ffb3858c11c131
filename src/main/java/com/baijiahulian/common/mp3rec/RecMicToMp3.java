package com.baijiahulian.common.mp3rec;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * 麦克风录音到文件。通过 handler 报告状态：
 * 1 录音结束；2 无法创建文件；3 录音器初始化失败；4 无法开始录音；5 录音中出错；
 * 9 录音中的音量（arg1，约 0~30）。
 * 编码使用系统的 AAC 编码器（无 MP3 编码库）。
 */
public class RecMicToMp3 {

    public static final int MSG_REC_STOPPED = 1;
    public static final int MSG_ERROR_CREATE_FILE = 2;
    public static final int MSG_ERROR_REC_INIT = 3;
    public static final int MSG_ERROR_REC_START = 4;
    public static final int MSG_ERROR_RECORDING = 5;
    public static final int MSG_REC_VOLUME = 9;

    private static final long VOLUME_INTERVAL_MS = 100;

    private final String filePath;
    private final int sampleRate;
    private final boolean reportVolume;

    private volatile Handler handler;
    private MediaRecorder recorder;
    private boolean recording;
    private final Handler pollHandler = new Handler();

    private final Runnable volumePoller = new Runnable() {
        @Override
        public void run() {
            MediaRecorder r = recorder;
            if (!recording || r == null) {
                return;
            }
            int amplitude;
            try {
                amplitude = r.getMaxAmplitude();
            } catch (RuntimeException e) {
                amplitude = 0;
            }
            int volume = amplitude <= 0 ? 0 : Math.max(0, (int) (20 * Math.log10(amplitude) - 60));
            send(MSG_REC_VOLUME, volume);
            pollHandler.postDelayed(this, VOLUME_INTERVAL_MS);
        }
    };

    private long startTime;

    public RecMicToMp3(String filePath, int sampleRate) {
        this(filePath, sampleRate, false);
    }

    public RecMicToMp3(String filePath, int sampleRate, boolean reportVolume) {
        this.filePath = filePath;
        this.sampleRate = sampleRate;
        this.reportVolume = reportVolume;
    }

    public void setHandle(Handler handler) {
        this.handler = handler;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public synchronized void start() {
        if (recording) {
            return;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            send(MSG_ERROR_CREATE_FILE, 0);
            return;
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setAudioSamplingRate(sampleRate);
            r.setAudioChannels(1);
            r.setOutputFile(filePath);
            r.prepare();
        } catch (IOException | RuntimeException e) {
            r.release();
            send(MSG_ERROR_REC_INIT, 0);
            return;
        }
        try {
            r.start();
        } catch (RuntimeException e) {
            r.release();
            send(MSG_ERROR_REC_START, 0);
            return;
        }
        recorder = r;
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        if (reportVolume) {
            pollHandler.postDelayed(volumePoller, VOLUME_INTERVAL_MS);
        }
    }

    /**
     * 结束录音，成功时发送 1；返回录音的秒数（未在录音或失败时为 0）
     */
    public synchronized int stop() {
        if (!recording) {
            return 0;
        }
        boolean ok = release();
        send(ok ? MSG_REC_STOPPED : MSG_ERROR_RECORDING, 0);
        return ok ? (int) ((SystemClock.elapsedRealtime() - startTime) / 1000) : 0;
    }

    /**
     * 结束录音并删除文件，不发送消息
     */
    public synchronized void discardRecording() {
        if (recording) {
            release();
        }
        new File(filePath).delete();
    }

    private boolean release() {
        recording = false;
        pollHandler.removeCallbacks(volumePoller);
        MediaRecorder r = recorder;
        recorder = null;
        boolean ok = true;
        if (r != null) {
            try {
                r.stop();
            } catch (RuntimeException e) {
                // stop right after start leaves no valid data
                ok = false;
            }
            r.release();
        }
        return ok;
    }

    private void send(int what, int arg1) {
        Handler h = handler;
        if (h != null) {
            h.obtainMessage(what, arg1, 0).sendToTarget();
        }
    }
}
