/*
 * A press-and-hold voice recorder view. Pressing asks for audio permission; once granted, it
 * records an MP3 into a cache file under a countdown timer while holding a wake lock. Sliding more
 * than 40 dp from the press point shows a cancel look, and releasing then cancels, rejects a take
 * under one second, or stops it. Results reach the caller through the SelectionListener2 as an
 * ApiResult code plus file path and seconds. The recorder answers on a Handler: message 1 ends the
 * take and reports the file unless recordCanceled or recordFailed was set, 2 to 8 report failure,
 * and 9 animates the outer background by volume.
 */
package com.baijiahulian.tianxiao.crm.sdk.uikit.recorder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.mp3rec.RecMicToMp3;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.FileUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;

import java.io.File;
import java.util.Locale;

import rx.functions.Action1;

import unnamed.ApiResult;
import unnamed.ChunkedLogger;
import unnamed.PermissionUtils;
import unnamed.SelectionListener2;

public class TXERecorderView extends FrameLayout {
    private static final String TAG = TXERecorderView.class.getSimpleName();
    /**
     * Status passed to abortRecord: STATUS_TOO_SHORT makes it report code 100 with the
     * short-recording message, and any other value, such as STATUS_CANCEL, reports code 1012020009
     * with no message.
     */
    private final int STATUS_TOO_SHORT = 0;// 时间太短
    private final int STATUS_CANCEL = 1;// 意图取消


    private TextView titleView;
    private ImageView outerBackgroundView;
    private TextView timerView;
    private ImageView recordIconView;
    private ImageView cancelIconView;
    private View recordView;// 录音区域背景View

    private ImageView recordingIconView;// 录音中图标

    private Context context;

    private String title; // 录音标题
    private float titleSize;// 录音标题字体大小
    private int titleColor;// 录音标题颜色
    private int outerBackgroundRes;// 录音背景图片
    private int middleBackgroundRes;// 中间背景图片
    /**
     * Limit in seconds, 60 unless the eRecordDuration attribute or setDuration sets it; it is both
     * the countdown length and the text restored on the timer after each take.
     */
    private int duration;// 录音时长
    private float timerSize;// 录音时长数字字体大小
    private int timerColor; // 录音时长数字字体颜色
    private int recordIconRes;// 录音图标
    private int cancelIconRes;// 取消图标
    private SelectionListener2 recordListener; // 录音回调接口
    private CountDownTimer countDownTimer; // 录音时长计时器
    private PowerManager.WakeLock wakeLock; // 保持屏幕常亮
    private RecMicToMp3 recorder; // 录音对象
    private String recordFilePath; // 录音文件的绝对路径
    /**
     * Wall-clock millis at which the last take started, 0 before the first; it serves both the
     * one-second restart check in beginRecord and the too-short check on release.
     */
    private long recordStartTime; // 录音开始时间
    private boolean animating = false; // 正在播放动画
    /**
     * Target scale of the last volume animation, reused as the next animation's start value so
     * successive animations join up.
     */
    private float animationScale = 0.4f; // 动画初始大小
    /**
     * Set by a permission denial, a recorder error message or a restart within a second; while
     * set, the end message deletes the file instead of reporting it.
     */
    private boolean recordFailed = false; // 录音失败
    /**
     * Set only by abortRecord; the end message then deletes the file, since abortRecord has
     * already reported to the listener.
     */
    private boolean recordCanceled = false; // 是否意图录音取消
    /**
     * True from a handled ACTION_DOWN until ACTION_UP or ACTION_CANCEL; beginRecord checks it
     * because the permission result may arrive after the finger is lifted.
     */
    private boolean recordStarted = false;        // 是否开始录音
    private float downX;//记录按下的x,y
    private float downY;
    private float moveDistance;//距离
    private ObjectAnimator scaleAnimator;     // 放大缩小动画对象
    /**
     * Seconds recorded, filled by the timer's onTick, raised once when the full duration runs out,
     * and passed to the listener with the file.
     */
    private int recordedSeconds; // 控件实际录音记时
    private long elapsedTime;

    public TXERecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initDefaultAttrs must run before initViews, which copies the attribute values onto the
     * inflated views; the timer built from it touches no view, so it can be created before
     * inflation.
     */
    public TXERecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
        initDefaultAttrs(attrs);
        initViews();
    }

    private void init() {
        // Created once per view; finishRecord and abortRecord release it only when it is held.
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "hermes");
    }

    /**
     * Reads each attribute with a default (12 for both text sizes, gray text, 60 s); the
     * TypedArray is recycled in finally so it is returned even if a lookup throws. The countdown
     * timer is then built for the duration read.
     */
    private void initDefaultAttrs(AttributeSet attrs) {
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.TXERecorderView);
        try {
            title = tArray.getString(R.styleable.TXERecorderView_eRecordTitle);
            titleSize = tArray.getDimension(R.styleable.TXERecorderView_eRecordTitleSize, 12);
            titleColor = tArray.getColor(R.styleable.TXERecorderView_eRecordTitleColor, Color.GRAY);
            outerBackgroundRes = tArray.getResourceId(R.styleable.TXERecorderView_eRecordOuterBackground, R.drawable.txc_bg_record_wave);
            middleBackgroundRes = tArray.getResourceId(R.styleable.TXERecorderView_eRecordMiddleBackground, R.drawable.tx_bg_record_outer);
            duration = tArray.getInteger(R.styleable.TXERecorderView_eRecordDuration, 60);
            timerColor = tArray.getColor(R.styleable.TXERecorderView_eRecordTimerColor, Color.GRAY);
            timerSize = tArray.getDimension(R.styleable.TXERecorderView_eRecordTimerSize, 12);
            recordIconRes = tArray.getResourceId(R.styleable.TXERecorderView_eRecordIcon, R.drawable.txc_bg_record_default);
            cancelIconRes = tArray.getResourceId(R.styleable.TXERecorderView_eRecordCancelIcon, R.drawable.txc_bg_record_on_cancel);
        } finally {
            tArray.recycle();
        }
        setDurationCounter(duration);
    }

    private void initViews() {
        // Inflates into this view itself, then applies the stored attribute values. The title is
        // replaced only when non-empty, so the layout's own text otherwise stays.
        View view = View.inflate(context, R.layout.txe_view_record_v2, this);


        recordView = view.findViewById(R.id.record_view);
        recordingIconView = (ImageView) view.findViewById(R.id.ic_recording);
        titleView = (TextView) view.findViewById(R.id.record_title);
        outerBackgroundView = (ImageView) view.findViewById(R.id.bg_record_outer);
        timerView = (TextView) view.findViewById(R.id.record_timer);
        recordIconView = (ImageView) view.findViewById(R.id.ic_record);
        cancelIconView = (ImageView) view.findViewById(R.id.record_cancel);


        if (!TextUtils.isEmpty(title))
            titleView.setText(title);// 录音标题
        titleView.setTextSize(titleSize);// 录音标题大小
        titleView.setTextColor(titleColor);// 录音标题颜色

        outerBackgroundView.setBackgroundResource(outerBackgroundRes);// 最外层背景

        recordIconView.setBackgroundResource(recordIconRes);// 录音按钮背景

        cancelIconView.setBackgroundResource(cancelIconRes);// 取消按钮背景

        // 录音时长默认数字
        timerView.setText(String.format(Locale.getDefault(), "%ss", duration));
        timerView.setTextColor(timerColor);// 字体颜色

        timerView.setTextSize(timerSize);// 字体大小

    }


    /**
     * 设置录音标题字符串，推荐使用Resource
     *
     * @param resId String resource id
     */
    public void setTitle(@StringRes int resId) {
        setTitle(getResources().getString(resId));
    }

    /**
     * 设置录音标题TextView字符串
     *
     * @param str 字符串
     */
    public void setTitle(String str) {
        titleView.setText(str);
    }

    /**
     * 设置录音标题TextView字体大小
     *
     * @param sizeSp 字体大小，sp
     */
    public void setTitleSize(float sizeSp) {
        titleView.setTextSize(sizeSp);
    }

    /**
     * 设置录音标题TextView字体颜色
     *
     * @param colorResId 颜色资源ID
     */
    public void setTitleColorResource(@ColorRes int colorResId) {
        titleView.setTextColor(getResources().getColor(colorResId));
    }

    /**
     * 设置录音标题TextView显示或隐藏
     *
     * @param visibility 参考 TextView.setVisibility(int)
     */
    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * 设置录音最外层背景图片
     *
     * @param resId 图片资源ID
     */
    public void setOuterBackground(@DrawableRes int resId) {
        outerBackgroundView.setBackgroundResource(resId);
    }

    /**
     * 设置普通状态图标
     */
    public void setRecordIcon(@DrawableRes int resId) {
        recordIconView.setBackgroundResource(resId);
    }

    /**
     * 设置取消状态图标
     */
    public void setRecordCancelIcon(@DrawableRes int resId) {
        cancelIconView.setBackgroundResource(resId);
    }

    /**
     * 设置录音总时长 (秒)
     *
     * @param duration 录音总时长，秒
     */
    public void setDuration(int duration) {
        // Rebuilds the timer only when the value changes. The field is assigned after the rebuild,
        // which works because onTick reads this.duration each time it fires. A value of 0 or less
        // keeps the previous timer; either way the timer text shows the new value, e.g. 30 shows
        // "30s".
        if (duration != this.duration)
            setDurationCounter(duration);
        this.duration = duration;
        timerView.setText(String.format(Locale.getDefault(), "%ss", duration));
    }

    /**
     * 设置按钮中间录音时长数字字体大小
     *
     * @param sp 字体大小，sp
     */
    public void setTimerSize(int sp) {
        timerView.setTextSize(sp);
    }

    /**
     * 设置按钮中间录音时长数字字体颜色
     *
     * @param colorResId 颜色资源ID
     */
    public void setTimerColor(@ColorRes int colorResId) {
        timerView.setTextColor(getResources().getColor(colorResId));
    }

    /**
     * 设置录音监听事件
     *
     * @param listener 录音回调
     */
    public void setRecordListener(SelectionListener2 listener) {
        recordListener = listener;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordIconView.setVisibility(View.INVISIBLE);
                recordingIconView.setVisibility(View.VISIBLE);

                timerView.setTextColor(getResources().getColor(R.color.TX_CO_BLUEMAJ));
                titleView.setText(getResources().getString(R.string.txc_record_slide_up_to_cancel));
                outerBackgroundView.setVisibility(View.VISIBLE);
                timerView.setVisibility(View.VISIBLE);

                // Without mounted external storage the file cannot be written, so the listener
                // gets code 1012020002 with the storage message and nothing starts.
                if (!isSdCardMounted()) {
                    if (recordListener != null) {
                        ApiResult result = new ApiResult();
                        result.code = 1012020002;
                        result.msg = result.message = context.getString(R.string.sdcard_need_tip);
                        recordListener.onSelected(result, "", 0);
                    }
                    break;
                }
                // A press while the previous recorder is still running is ignored rather than
                // starting a second one.
                if (recorder != null && recorder.isRecording()) {
                    break;
                }
                // The press point is the origin for the slide-to-cancel distance measured on MOVE
                // and UP.
                downX = event.getX();
                downY = event.getY();
                recordStarted = true;

                // Recording begins only when the permission callback runs beginRecord, and
                // recordStarted set above is what lets that callback proceed.
                requestAudioPermission();
                consume = true;

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cleared first so that a permission grant arriving after release no longer starts
                // a take.
                recordStarted = false;
                recordIconView.setVisibility(View.VISIBLE);
                recordingIconView.setVisibility(View.INVISIBLE);

                timerView.setTextColor(getResources().getColor(R.color.TX_CO_BNINE));
                titleView.setTextColor(getResources().getColor(R.color.TX_CO_BNINE));
                recordView.setBackgroundColor(getResources().getColor(R.color.TX_CO_BF8));

                titleView.setText(getResources().getString(R.string.txc_record_press_to_record));
                outerBackgroundView.setVisibility(View.GONE);
                // Straight-line distance from the press point; e.g. a release 30 px across and 40
                // px up from it gives 50 px.
                moveDistance = (float) Math.sqrt(Math.abs(downX - event.getX()) * Math.abs(downX - event.getX()) + Math.abs(downY - event.getY()) * Math.abs(downY - event.getY()));

                // The 40 dp threshold is converted to pixels for the current display; beyond it
                // the release cancels. A gesture taken away (ACTION_CANCEL) cancels as well.
                if (event.getAction() == MotionEvent.ACTION_CANCEL || moveDistance > DisplayUtils.dip2px(context, 40)) {
                    //取消录音
                    abortRecord(STATUS_CANCEL);
                } else if (System.currentTimeMillis() - recordStartTime < 1000) {//录音时间太短
                    // Logs the elapsed millis before aborting; e.g. a release 700 ms after
                    // recordStartTime logs 700 and reports code 100.
                    ChunkedLogger.trace("crecord", (System.currentTimeMillis() - recordStartTime) + "");
                    abortRecord(STATUS_TOO_SHORT);
                } else {
                    // 停止录音
                    finishRecord(false);
                }
                consume = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses the same distance test as the release, so the look shown while sliding
                // matches what lifting at that point will do; MOVE is always consumed.
                moveDistance = (float) Math.sqrt(Math.abs(downX - event.getX()) * Math.abs(downX - event.getX()) + Math.abs(downY - event.getY()) * Math.abs(downY - event.getY()));

                if (moveDistance > DisplayUtils.dip2px(context, 40)) {
                    consume = true;
                } else {
                    consume = false;
                }
                setCancelMode(consume);
                consume = true;
                break;
        }
        return consume;
    }


    /**
     * True shows the cancel icon on the accent background with white text. False restores the
     * recording look, including the recording icon, which is why abortRecord calls it to reset.
     */
    public void setCancelMode(boolean isCancelMode) {
        if (isCancelMode) {
            cancelIconView.setVisibility(View.VISIBLE);
            recordIconView.setVisibility(View.INVISIBLE);
            recordingIconView.setVisibility(View.INVISIBLE);
            recordView.setBackgroundColor(getResources().getColor(R.color.TX_CO_BLUEMAJ));
            timerView.setTextColor(getResources().getColor(R.color.TX_CO_WHITE));
            titleView.setTextColor(getResources().getColor(R.color.TX_CO_WHITE));
            titleView.setText(getResources().getString(R.string.txc_record_release_to_cancel));
        } else {
            cancelIconView.setVisibility(View.INVISIBLE);
            recordingIconView.setVisibility(View.VISIBLE);
            recordView.setBackgroundColor(getResources().getColor(R.color.TX_CO_BF8));
            timerView.setTextColor(getResources().getColor(R.color.TX_CO_BLUEMAJ));
            titleView.setTextColor(getResources().getColor(R.color.TX_CO_BNINE));
            titleView.setText(getResources().getString(R.string.txc_record_slide_up_to_cancel));
        }
    }

    /**
     * 设置录音最大时长
     *
     * @param duration 录音最大时长, 秒
     */

    private void setDurationCounter(int duration) {
        // Builds a one-shot CountDownTimer ticking each second; beginRecord starts it. With 0 or
        // less the field keeps its previous timer, which is null if none was ever built.
        if (duration > 0) {
            countDownTimer = new CountDownTimer(duration * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // E.g. duration 60 with 42,300 ms left: 42,300 / 1000 = 42 remaining, so
                    // recordedSeconds becomes 18 and the timer shows "42s".
                    recordedSeconds = TXERecorderView.this.duration - (int) (millisUntilFinished / 1000);

                    ChunkedLogger.trace(TAG, (int) (millisUntilFinished / 1000) + "");
                    timerView.setText(String.format(Locale.getDefault(), "%ss", (int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    // Reaching the limit stops the recorder like a normal release; the file is
                    // reported later by the end message.
                    finishRecord(true);
                }
            };
        }
    }

    // 是否挂载了sd卡
    private boolean isSdCardMounted() {
        // A read-only mount reports a different state string, so it does not count as mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Runs from the permission callback and does nothing once the press has been released.
     */
    private void beginRecord() {
        if (recordStarted) {
            // recordStartTime still holds the previous take's start here, so a new start within
            // one second of it is refused with code 1012020002 and recordFailed. Because it is 0
            // before the first take, the first start always passes this check.
            if (System.currentTimeMillis() - recordStartTime < 1000) {
                if (recordListener != null) {//录音时间太短
                    ApiResult result = new ApiResult();
                    result.code = 1012020002;
                    result.msg = result.message = context.getString(R.string.record_interval_time_short);
                    recordListener.onSelected(result, "", 0);
                }

                recordFailed = true;

            } else {
                // The file goes in the disk cache directory when that can be created, else the
                // external storage root, and is named by the current millisecond count plus .mp3.
                File dir = FileUtils.createDirIfNotExists(FileUtils.tryGetGoodDiskCacheDir(context));
                if (dir == null)
                    dir = Environment.getExternalStorageDirectory();
                recordFilePath = String.format("%s%s%d.mp3", dir.getAbsoluteFile(), File.separator, System.currentTimeMillis());

                try {
                    // Marks the file for deletion when the JVM exits; any exception is ignored.
                    new File(recordFilePath).deleteOnExit();
                } catch (Exception e) {
                }
                recorder = new RecMicToMp3(recordFilePath, 8000, true);
                // The recorder's messages decide the outcome, since finishRecord and abortRecord
                // only stop it and never report a file.
                recorder.setHandle(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1: // 录音结束
                                // Detached first so no later message from this recorder is handled
                                // after the end message.
                                if (recorder != null) {
                                    recorder.setHandle(null);
                                }
                                // A cancelled or failed take is deleted without a callback,
                                // because abortRecord or the failure path already told the
                                // listener.
                                if (recordCanceled || recordFailed) {// 录音出错或取消
                                    deleteRecordFile();
                                    break;
                                }
                                if (recordListener != null) {
                                    ApiResult result = new ApiResult();
                                    // Measured when the end message arrives; a take under 1000 ms
                                    // still gets its path and seconds passed, but with code 100
                                    // and its file deleted.
                                    elapsedTime = System.currentTimeMillis() - recordStartTime;
                                    if (elapsedTime < 1000) {//录音时间太短
                                        result.code = 100;
                                        result.msg = result.message = context.getString(R.string.record_time_short);
                                        deleteRecordFile();
                                    } else {
                                        result.code = 0;
                                    }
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
                                // Every failure code reports 1012020002 with the failure message;
                                // the flag makes the later end message delete the file.
                                if (recordListener != null) {
                                    ApiResult result = new ApiResult();
                                    result.code = 1012020002;
                                    result.msg = result.message = context.getString(R.string.record_fail);
                                    recordListener.onSelected(result, "", 0);
                                }
                                recordFailed = true;
                                break;
                            case 9: // 录音中，arg1为音量
                                setSoundAnimation(msg.arg1);
                                break;
                        }
                    }
                });
                // Flags are reset only once a new take really starts, so a refusal earlier in this
                // method leaves recordFailed set.
                recordFailed = false;
                recordCanceled = false;
                outerBackgroundView.setVisibility(View.VISIBLE);
                // Set before the timer and recorder start; it is the reference for the too-short
                // check on release and the restart check on the next press.
                recordStartTime = System.currentTimeMillis();
                recordedSeconds = 0;
                // Held for the whole take and released by finishRecord or abortRecord.
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
                countDownTimer.start();
                recorder.start();
            }

        }
    }

    /**
     * Denial and exceptions both report code 1012020002 (with a denial or an error message) and
     * set recordFailed. The catch covers only exceptions thrown while requesting or subscribing.
     */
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
                                // If the grant arrives after the view has left the screen, nothing
                                // starts and no callback is made.
                                if (isShown())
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
     * set animation
     */
    private void setSoundAnimation(int volumn) {
        Log.d("marion", "level" + volumn);
        if (animating)
            return;

        float newValue = 0;
        if (volumn >= 18) {
            newValue = 6.0f;
        } else {
            newValue = 0f + 6f * (volumn / 18f);
        }
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", animationScale, newValue);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", animationScale, newValue);
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(outerBackgroundView, pvhX, pvhY);
        scaleAnimator.setDuration(150);
        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animating = true;
        scaleAnimator.start();
        // Saved as the start value of the next animation.
        animationScale = newValue;
    }

    /**
     * Sets recordCanceled before stopping the recorder so the end message deletes the file. It
     * then resets the animation, cancel look, timer text, timer and wake lock, and reports with an
     * empty path and 0 seconds.
     */
    private void abortRecord(int status) {
        recordCanceled = true;
        if (recorder != null) {
            recorder.stop();
        }
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        outerBackgroundView.setVisibility(View.INVISIBLE);
        setCancelMode(false);
        timerView.setText(String.format(Locale.getDefault(), "%ss", duration));
        countDownTimer.cancel();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (recordListener != null) {
            ApiResult result = new ApiResult();
            if (status == STATUS_TOO_SHORT) {
                result.code = 100;
                result.msg = result.message = context.getString(R.string.record_time_short);
            } else result.code = 1012020009;
            recordListener.onSelected(result, "", 0);
        }
    }

    /**
     * Stops a take without reporting; the listener hears of it when the end message arrives. It is
     * called with true from onFinish, where the timer has already ended, and with false on
     * release, where the timer must be cancelled.
     */
    private void finishRecord(boolean isMeetDuration) {
        if (recorder != null) {
            recorder.stop();
        }
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
        outerBackgroundView.setVisibility(View.INVISIBLE);
        timerView.setText(String.format(Locale.getDefault(), "%ss", duration));
        if (!isMeetDuration) {
            countDownTimer.cancel();
        } else {
            // The last onTick comes with about a second left, so one is added; e.g. for 60 s a
            // last tick at 1,000 ms left gives 59, and this makes 60.
            recordedSeconds++;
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
}
