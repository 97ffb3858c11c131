/*
 * A recorder view driven by caller methods rather than touch. startRecording asks for audio
 * permission and, once granted, records an MP3 into a cache file under a 100 ms countdown;
 * cancelRecording aborts, and stopRecording finishes. Each tick updates recordedSeconds and
 * updateViews, which shows the recording layout, the cancel icon, or the remaining number once ten
 * seconds or fewer are left. abortRecord reports 1012020009 right away. A finished take is
 * reported with code 0, path and seconds only when the recorder's end message arrives and neither
 * recordCanceled nor recordFailed is set.
 */
package com.baijiahulian.tianxiao.crm.sdk.uikit.recorder;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.mp3rec.RecMicToMp3;
import com.baijiahulian.common.utils.FileUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;

import java.io.File;

import rx.functions.Action1;

import unnamed.ApiResult;
import unnamed.PermissionUtils;
import unnamed.SelectionListener2;

/**
 * 录音控件
 */
public class TXRecorderView extends FrameLayout {
    private static final String TAG = TXRecorderView.class.getSimpleName();

    private RelativeLayout recordingLayout;
    private ImageView volumeView;
    private ImageView cancelView;
    private TextView countdownView;
    private TextView hintView;

    private Context context;

    /**
     * Limit in seconds, 60 unless the recordDuration attribute or setMaxDuration sets it; onTick
     * and updateViews read it on every call.
     */
    private int maxDuration;// 录音时长
    private SelectionListener2 recordListener; // 录音回调接口
    private CountDownTimer countDownTimer; // 录音时长计时器
    private PowerManager.WakeLock wakeLock; // 保持屏幕常亮
    private RecMicToMp3 recorder; // 录音对象
    private String recordFilePath; // 录音文件的绝对路径
    private long recordStartTime; // 录音开始时间
    private int recordedSeconds; // 控件实际录音记时
    /**
     * Changed only by setCancelMode; updateViews uses it for both the icon choice and the hint.
     */
    private boolean cancelMode = false; // 是否取消
    private boolean recordFailed = false; // 录音失败
    private boolean recordCanceled = false; // 是否意图录音取消
    /**
     * Set by startRecording and cleared by cancelRecording or stopRecording, so a permission
     * result arriving after either does not start a take.
     */
    private boolean recordStarted = false;        // 是否开始录音

    public TXRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before inflation; this order works because building the timer touches no
     * view.
     */
    public TXRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
        initDefaultAttrs(attrs);
        initViews();
    }

    private void init() {
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "hermes");
    }

    private void initDefaultAttrs(AttributeSet attrs) {
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.TXRecorderView);
        try {
            maxDuration = tArray.getInteger(R.styleable.TXRecorderView_recordDuration, 60);
        } finally {
            tArray.recycle();
        }
        setDurationCounter(maxDuration);
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.tx_view_record, this);
        recordingLayout = (RelativeLayout) view.findViewById(R.id.txc_ll_recording);
        volumeView = (ImageView) view.findViewById(R.id.txc_iv_record_volume);
        cancelView = (ImageView) view.findViewById(R.id.txc_iv_record_cancel);
        countdownView = (TextView) view.findViewById(R.id.txc_tv_record_countdown);
        hintView = (TextView) view.findViewById(R.id.txc_tv_record_hint);
    }

    /**
     * 设置录音时的提示文字
     *
     * @param resId String resource id
     */
    public void setHint(@StringRes int resId) {
        setHint(getResources().getString(resId));
    }

    public void setHint(String str) {
        hintView.setText(str);
    }

    /**
     * 设置录音最大时长
     *
     * @param duration 录音最大时长，秒
     */
    public void setMaxDuration(int duration) {
        // Rebuilds the timer only on a change. Assigning maxDuration after the rebuild is enough,
        // since onTick reads it each time it fires; a value of 0 or less keeps the previous timer.
        if (duration != maxDuration)
            setDurationCounter(duration);
        maxDuration = duration;
    }

    /**
     * 设置回调
     */
    public void setRecordListener(SelectionListener2 listener) {
        recordListener = listener;
    }

    /**
     * 获取录音文件
     *
     * @return 录音文件的绝对路径
     */
    public String getRecordFilePath() {
        return recordFilePath;
    }

    /**
     * 设置录音是否处于取消模式
     *
     * @param isCancelMode 是否取消模式
     */
    public void setCancelMode(boolean isCancelMode) {
        // Redraws at once instead of waiting for the next tick.
        cancelMode = isCancelMode;
        updateViews();
    }


    /**
     * 设置录音最大时长
     *
     * @param duration 录音最大时长, 秒
     */
    private void setDurationCounter(int duration) {
        if (duration > 0) {
            // Ticks every 100 ms so the shown countdown changes close to each whole second.
            countDownTimer = new CountDownTimer(duration * 1000L, 100) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // E.g. maxDuration 60 with 49,950 ms left: (60,000 − 49,950) / 1000 = 10 by
                    // integer division, so floor leaves it unchanged.
                    recordedSeconds = (int) Math.floor((maxDuration * 1000 - millisUntilFinished) / 1000);
                    updateViews();
                }

                @Override
                public void onFinish() {
                    // The last tick falls short of the full length, so it is set outright, e.g. 60
                    // for a 60 s limit.
                    recordedSeconds = maxDuration;
                    finishRecord(true);
                }
            };
        }
    }

    private void updateViews() {
        // E.g. with 60 s, timeLeft reaches 10 after 50 s. From then on, the remaining number
        // replaces both the recording layout and the cancel icon, even in cancel mode.
        int timeLeft = maxDuration - recordedSeconds;
        if (timeLeft <= 10) {
            countdownView.setText(timeLeft+"");
            recordingLayout.setVisibility(View.GONE);
            cancelView.setVisibility(View.GONE);
            countdownView.setVisibility(View.VISIBLE);
        } else {
            if (cancelMode) {
                recordingLayout.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            } else {
                recordingLayout.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                countdownView.setVisibility(View.GONE);
            }
        }
        // The hint follows cancelMode regardless of the countdown.
        if (cancelMode) {
            hintView.setText(context.getString(R.string.txc_chat_record_cancel_tip));
            hintView.setBackgroundResource(R.drawable.txc_shape_recorder_cancel_hint_bg_u2);
        } else {
            hintView.setText(context.getString(R.string.txc_chat_record_tip));
            hintView.setBackgroundColor(context.getResources().getColor(R.color.tx_transparent));
        }
    }

    /**
     * Does nothing unless startRecording was not followed by cancel or stop. recordStartTime is
     * the previous take's start, 0 before the first, so a take within a second of it is refused
     * with code 1012020002 and recordFailed.
     */
    private void beginRecord() {
        if (recordStarted) {
            if (System.currentTimeMillis() - recordStartTime < 1000) {
                if (recordListener != null) {//录音时间太短
                    ApiResult result = new ApiResult();
                    result.code = 1012020002;
                    result.msg = result.message = context.getString(R.string.record_time_short);
                    recordListener.onSelected(result, "", 0);
                }
                recordFailed = true;
            } else {
                File dir = FileUtils.createDirIfNotExists(FileUtils.tryGetGoodDiskCacheDir(context));
                if (dir == null)
                    dir = Environment.getExternalStorageDirectory();
                // The file lives in the disk cache directory if that can be created, else the
                // external storage root, named by the current millisecond count plus .mp3.
                recordFilePath = String.format("%s%s%d.mp3", dir.getAbsoluteFile(), File.separator, System.currentTimeMillis());

                try {
                    new File(recordFilePath).deleteOnExit();
                } catch (Exception e) {
                }
                recorder = new RecMicToMp3(recordFilePath, 8000, true);

                recorder.setHandle(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1: // 录音结束
                                // Detached first so this recorder's later messages are ignored.
                                if (recorder != null) {
                                    recorder.setHandle(null);
                                }
                                // Cancelled or failed takes are deleted without a callback,
                                // because abortRecord or the failure path already reported them.
                                if (recordCanceled || recordFailed) {//录音出错或取消
                                    deleteRecordFile();
                                    break;
                                }
                                if (recordListener != null) {
                                    ApiResult result = new ApiResult();
                                    // A finished take is always code 0 here; there is no
                                    // minimum-length check at this point.
                                    result.code = 0;
                                    recordListener.onSelected(result, recordFilePath, recordedSeconds);
                                }
                                break;
                            case 2: // 录音出错
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                if (recordListener != null) {
                                    ApiResult result = new ApiResult();
                                    result.code = 1012020002;
                                    result.msg = result.message = context.getString(R.string.record_fail);
                                    recordListener.onSelected(result, "", 0);
                                }
                                // Makes the later end message delete the file.
                                recordFailed = true;
                                break;
                            case 9: // 录音中，arg1为音量
                                setRecordVolume(msg.arg1);
                                break;
                        }
                    }
                });
                recordingLayout.setVisibility(View.VISIBLE);
                recordFailed = false;
                recordCanceled = false;
                // recordedSeconds is not reset here; the timer's first tick recomputes it from the
                // full remaining time.
                recordStartTime = System.currentTimeMillis();
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
                recordingLayout.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
                countdownView.setVisibility(View.GONE);
                countDownTimer.start();
                recorder.start();
            }

        }
    }

    private void requestAudioPermission() {
        try {
            PermissionUtils.request(context)
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            onPermissionResult((Boolean) o);
                        }

                        public void onPermissionResult(Boolean aBoolean) {
                            if (aBoolean) {
                                // A grant starts recording without checking whether the view is
                                // shown.
                                beginRecord();
                            } else {
                                if (recordListener != null) {
                                    ApiResult result = new ApiResult();
                                    result.code = 1012020002;
                                    result.msg = result.message = context.getString(R.string.permisstion_record_audio_failed);
                                    recordListener.onSelected(result, "", 0);
                                }
                                recordFailed = true;
                            }
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while requesting or subscribing arrive here; they report code
            // 1012020002 with the error message.
            Log.e(TAG, "catch exception when request permission, e:" + e.getLocalizedMessage());
            if (recordListener != null) {
                ApiResult result = new ApiResult();
                result.code = 1012020002;
                result.msg = result.message = context.getString(R.string.permisstion_record_audio_error);
                recordListener.onSelected(result, "", 0);
            }
            recordFailed = true;
        }
    }

    /**
     * 设置录音音量动画
     */
    private void setRecordVolume(int volume) {
        // Below 18, levels map to image levels 1 to 6 in steps of 3 (18 / 6). E.g. 7 passes the
        // thresholds 3 and 6 but not 9, giving level 3, and 0 or any negative value gives 1.
        if (volume >= 18) {
            volumeView.setImageLevel(6);
            return;
        }
        // 取第一个音量低于其阈值的等级
        int level = 1;
        while (level <= 6 && volume >= level * 18f / 6f) {
            level++;
        }
        if (level > 6) {
            level = 0;
        }
        volumeView.setImageLevel(level);
    }

    private void abortRecord() {
        // Set before stopping so the end message deletes the file instead of reporting it.
        recordCanceled = true;
        if (recorder != null)
            recorder.stop();
        setCancelMode(false);
        countDownTimer.cancel();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (recordListener != null) {
            ApiResult result = new ApiResult();
            result.code = 1012020009;
            recordListener.onSelected(result, "", 0);
        }
    }

    /**
     * Stops without reporting; the result comes with the end message. The timer is cancelled only
     * when stopping early, since after onFinish it has already ended.
     */
    private void finishRecord(boolean isMeetDuration) {
        if (recorder != null)
            recorder.stop();
        if (!isMeetDuration) {
            countDownTimer.cancel();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * An empty path means no take has started yet; delete failures are ignored.
     */
    private void deleteRecordFile() {
        if (!TextUtils.isEmpty(recordFilePath)) {
            try {
                new File(recordFilePath).delete();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        // The flag is set first because beginRecord checks it when the permission result arrives.
        recordStarted = true;
        requestAudioPermission();
    }

    /**
     * 取消录音
     */
    public void cancelRecording() {
        // Clearing the flag stops a pending grant from starting a take. abortRecord then reports
        // 1012020009 whether or not anything was recording.
        recordStarted = false;
        abortRecord();
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        // The path and seconds arrive later through the listener, once the recorder's end message
        // is handled.
        recordStarted = false;
        finishRecord(false);
    }
}
