/*
 * A press-and-hold voice recorder widget. Pressing asks for permission and then starts an MP3
 * recorder together with a countdown, a wake lock and a sound-level animation. Sliding the finger
 * more than 40 dp from the press point switches to a cancel look. Releasing either cancels,
 * rejects a take that is too short, or stops normally. Every result and error goes to one
 * SelectionCallback through onSelected, as an ApiResult with a path and a seconds count. The
 * recorder's end message then either reports the file or deletes it, depending on isStopped and
 * hasError.
 */
package com.baijiahulian.tianxiao.views.recorder;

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
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.mp3rec.RecMicToMp3;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.FileUtils;
import com.baijiahulian.tianxiao.base.R;

import java.io.File;

import rx.functions.Action1;

import unnamed.PermissionUtils;
import unnamed.ApiResult;
import unnamed.ChunkedLogger;
import unnamed.SelectionCallback;

/**
 * 录音插件
 */
public class TXRecorderView extends FrameLayout {

    private static final String tag = TXRecorderView.class.getSimpleName();

    private Context context;

    private ImageView outerBackgroundView;
    private ImageView recordIconView;
    private ImageView cancelIconView;
    private TextView titleView;
    private TextView timerView;
    private View recordView;
    private ImageView recordingIconView;

    //默认属性
    private String titleText;
    private float titleSize;
    private int titleColor;
    private int outerBackgroundRes;
    private int middleBackgroundRes;
    private float timerSize;
    private int timerColor;
    private int iconRes;
    private int cancelIconRes;
    //default for 60s
    private int duration;
    //start time counter
    private CountDownTimer countDownTimer;
    //the elapse time
    private int elapsedSeconds;
    //wake lock to keep cpu awake
    private PowerManager.WakeLock wakeLock;

    /**
     * Built anew for each started take and kept after stopping, so ACTION_DOWN can ask it whether
     * a take is still recording.
     */
    private RecMicToMp3 recorder;
    private String recordFilePath;
    /**
     * Stamped when a take really starts and read by the interval check in startRecording, the
     * short-release check in onTouchEvent and the end-message handler. It starts at 0, so the
     * first press always passes the 1-second interval check.
     */
    private long recordStartTime;
    private long recordDuration;
    private SelectionCallback recordListener;
    /**
     * Gates setSoundAnimation: it is true from an animation's start until it ends or is cancelled,
     * so level messages that arrive meanwhile are dropped.
     */
    private boolean isAnimating = false;
    /**
     * Scale the next level animation starts from; it is set to the target as soon as an animation
     * begins, not when it ends.
     */
    private float currentScale = 0.4f;
    /**
     * Set when permission, interval or recorder errors are reported and cleared only by a
     * successful start; the end message then deletes the file instead of reporting it.
     */
    private boolean hasError = false;
    private ObjectAnimator soundAnimator;
    /**
     * Set by stopRecording and cleared at each start; it tells the end-message handler that the
     * take was cancelled or too short, so its file is deleted.
     */
    private boolean isStopped = false;
    /**
     * True from a DOWN that requests a take until the release; startRecording checks it because
     * the permission result can arrive after the finger is lifted.
     */
    private boolean isPressed = false;

    /**
     * Reason codes for stopRecording: normal reports the too-short message with code 100, and any
     * other value reports the cancel code.
     */
    private int stopReasonNormal = 0;

    private int stopReasonCancel = 1;

    /**
     * Touch-down position in view coordinates, used as the origin for the cancel distance;
     * moveDistance is the straight-line distance from it in pixels.
     */
    private float touchDownX, touchDownY, moveDistance;

    public TXRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before initViews applies them, and readAttributes also builds the
     * countdown from the duration it reads.
     */
    public TXRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initWakeLock();
        readAttributes(attrs);
        initViews();
    }

    private void initWakeLock() {
        // Created once per view and acquired only while a take runs; SCREEN_DIM_WAKE_LOCK keeps
        // the screen on at low brightness as well as the CPU.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "hermes");
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TXRecorderView);
        try {
            titleText = array.getString(R.styleable.TXRecorderView_title);
            // Unset sizes default to 12sp converted to pixels through the display metrics, so both
            // sizes are pixel values, like those getDimension returns.
            titleSize = array.getDimension(R.styleable.TXRecorderView_titleSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f, getResources().getDisplayMetrics()));
            titleColor = array.getColor(R.styleable.TXRecorderView_titleColor, Color.GRAY);
            outerBackgroundRes = array.getResourceId(R.styleable.TXRecorderView_outerBackground, R.drawable.tx_ic_recorder_wave);
            middleBackgroundRes = array.getResourceId(R.styleable.TXRecorderView_middleBackground, R.drawable.tx_ic_recorder_outer);
            //60s by default
            duration = array.getInteger(R.styleable.TXRecorderView_duration, 60);
            timerColor = array.getColor(R.styleable.TXRecorderView_timerColor, Color.GRAY);
            timerSize = array.getDimension(R.styleable.TXRecorderView_timerSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f, getResources().getDisplayMetrics()));
            iconRes = array.getResourceId(R.styleable.TXRecorderView_icon, R.drawable.tx_ic_recorder_default);
            cancelIconRes = array.getResourceId(R.styleable.TXRecorderView_cancelIcon, R.drawable.tx_ic_recorder_on_cancel);
        } finally {
            array.recycle();
        }
        // Builds the countdown for the duration read above; a duration of 0 or less builds no
        // timer.
        setDurationCounter(duration);
    }

    private void initViews() {
        View view = View.inflate(context, R.layout.tx_layout_view_recorder, this);
        this.recordView = view.findViewById(R.id.record_view);
        this.recordingIconView = (ImageView) view.findViewById(R.id.ic_recording);
        this.titleView = (TextView) view.findViewById(R.id.record_title);
        this.outerBackgroundView = (ImageView) view.findViewById(R.id.bg_record_outer);
        this.timerView = (TextView) view.findViewById(R.id.record_timer);
        this.recordIconView = (ImageView) view.findViewById(R.id.ic_record);
        this.cancelIconView = (ImageView) view.findViewById(R.id.record_cancel);

        // An empty or missing title keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setTextColor(titleColor);
        outerBackgroundView.setBackgroundResource(outerBackgroundRes);
        recordIconView.setBackgroundResource(iconRes);
        cancelIconView.setBackgroundResource(cancelIconRes);
        // The timer shows the full duration in seconds, e.g. 60 becomes "60s", until a take starts
        // counting down.
        timerView.setText(String.format("%ss", duration));
        timerView.setTextColor(timerColor);
        timerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timerSize);
    }

    public void setTitle(@StringRes int titleID) {
        setTitle(getResources().getString(titleID));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleSize(float textSize) {
        // Unlike the XML attribute, this size goes through setTextSize(float), which treats the
        // value as scaled pixels.
        titleView.setTextSize(textSize);
    }

    public void setTitleColorResource(@ColorRes int colorID) {
        titleView.setTextColor(getResources().getColor(colorID));
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setOuterBackground(@DrawableRes int res) {
        outerBackgroundView.setBackgroundResource(res);
    }

    public void setRecordIcon(@DrawableRes int res) {
        recordIconView.setBackgroundResource(res);
    }

    public void setRecordCancelIcon(@DrawableRes int res) {
        cancelIconView.setBackgroundResource(res);
    }

    public void setDuration(int seconds) {
        // The countdown is rebuilt only when the value changes. Its onTick reads the duration
        // field at tick time, which is assigned just below, so elapsed seconds use the new value.
        if (seconds != this.duration) {
            setDurationCounter(seconds);
        }
        this.duration = seconds;
        timerView.setText(String.format("%ss", seconds));
    }

    public void setTimerSize(int textSize) {
        // The value is in scaled pixels, as setTextSize(float) reads it.
        timerView.setTextSize(textSize);
    }

    public void setTimerColor(@ColorRes int colorID) {
        timerView.setTextColor(getResources().getColor(colorID));
    }

    public void setRecordListener(SelectionCallback listener) {
        // Single listener: onConfirm is called on every press, and onSelected carries every result
        // and error.
        this.recordListener = listener;
    }

    public String getRecordFilePath() {
        return this.recordFilePath;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returned to the framework as whether the event was handled; for DOWN it becomes true
        // only when a take is requested.
        boolean flag = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordIconView.setVisibility(View.INVISIBLE);
                recordingIconView.setVisibility(View.VISIBLE);
                timerView.setTextColor(getResources().getColor(R.color.TX_CO_BLUEMAJ));
                titleView.setText(getResources().getString(R.string.tx_recorder_slide_up_to_cancel));
                outerBackgroundView.setVisibility(View.VISIBLE);
                timerView.setVisibility(View.VISIBLE);
                if (recordListener != null) {
                    recordListener.onConfirm();
                }

                // onConfirm and the pressed look come first, so they happen even when the storage
                // check below fails.
                if (!isSdcardMounted()) {
                    if (recordListener != null) {
                        ApiResult error = new ApiResult();
                        error.code = 1012020002L;
                        error.message = error.msg = context.getString(R.string.tx_recorder_tips_need_sdcard);
                        recordListener.onSelected(error, "", 0);
                    }
                    // Returning false here also drops the rest of this gesture, although
                    // onConfirm has already fired and the pressed look is shown.
                    break;
                }

                // A press while a take is still recording is refused the same way, without
                // touching the running take.
                if (recorder != null && recorder.isRecording()) {
                    break;
                }
                // The start itself is asynchronous and runs once the permission result arrives.
                touchDownX = event.getX();
                touchDownY = event.getY();
                isPressed = true;
                requestPermissionAndStart();
                flag = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Straight-line distance from the touch-down point: 30 px across and 40 px down
                // give 50 px. That is compared with 40 dp converted to pixels for the current
                // screen.
                moveDistance = (float) Math.sqrt(Math.abs(touchDownX - event.getX()) * Math.abs(touchDownX - event.getX()) +
                        Math.abs(touchDownY - event.getY()) * Math.abs(touchDownY - event.getY()));
                if (moveDistance > DisplayUtils.dip2px(context, 40.0f)) {
                    flag = true;
                }
                // Beyond the radius the cancel look shows; moving back inside restores the
                // recording look before the finger lifts.
                updateCancelState(flag);
                // MOVE is always consumed, whatever the distance.
                flag = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cleared first so that a permission result still pending cannot start a take
                // after the release.
                isPressed = false;

                recordIconView.setVisibility(View.VISIBLE);
                recordingIconView.setVisibility(View.INVISIBLE);
                timerView.setTextColor(getResources().getColor(R.color.TX_CO_BNINE));
                titleView.setTextColor(getResources().getColor(R.color.TX_CO_BNINE));
                recordView.setBackgroundColor(getResources().getColor(R.color.TX_CO_BF8));
                titleView.setText(getResources().getString(R.string.tx_recorder_press_to_record));
                outerBackgroundView.setVisibility(View.GONE);

                // Recomputed from the release point, so the outcome depends on where the finger
                // lifts, not on the last MOVE.
                moveDistance = (float) Math.sqrt(Math.abs(touchDownX - event.getX()) * Math.abs(touchDownX - event.getX()) +
                        Math.abs(touchDownY - event.getY()) * Math.abs(touchDownY - event.getY()));
                // The release is decided in order: a cancel event or outside the cancel radius
                // cancels; under 1 s since the last real start reports "too short"; anything else
                // ends normally and the handler reports the file.
                if (event.getAction() == MotionEvent.ACTION_CANCEL || moveDistance > DisplayUtils.dip2px(context, 40.0f)) {
                    stopRecording(stopReasonCancel);
                } else if (System.currentTimeMillis() - recordStartTime < 1000) {
                    ChunkedLogger.trace("crecord", "" + (System.currentTimeMillis() - recordStartTime));
                    // The normal reason marks the take stopped, so its file is deleted when the
                    // recorder ends, and the too-short message is reported.
                    stopRecording(stopReasonNormal);
                } else {
                    // A normal finish leaves isStopped false, so the recorder's end message
                    // reports the file and the elapsed seconds.
                    finishRecording(false);
                }

                flag = true;
                break;
        }
        return flag;
    }

    /**
     * Only changes views; it never starts or stops recording.
     */
    public void updateCancelState(boolean cancel) {
        if (cancel) {
            cancelIconView.setVisibility(View.VISIBLE);
            recordIconView.setVisibility(View.INVISIBLE);
            recordingIconView.setVisibility(View.INVISIBLE);
            recordView.setBackgroundColor(getResources().getColor(R.color.TX_CO_BLUEMAJ));
            timerView.setTextColor(getResources().getColor(R.color.TX_CO_WHITE));
            titleView.setTextColor(getResources().getColor(R.color.TX_CO_WHITE));
            titleView.setText(getResources().getString(R.string.tx_recorder_release_to_cancel));
        } else {
            cancelIconView.setVisibility(View.INVISIBLE);
            recordingIconView.setVisibility(View.VISIBLE);
            recordView.setBackgroundColor(getResources().getColor(R.color.TX_CO_BF8));
            timerView.setTextColor(getResources().getColor(R.color.TX_CO_BLUEMAJ));
            titleView.setTextColor(getResources().getColor(R.color.TX_CO_BNINE));
            titleView.setText(getResources().getString(R.string.tx_recorder_slide_up_to_cancel));
        }
    }

    private void setDurationCounter(int seconds) {
        if (seconds > 0) {
            // Ticks once a second over the whole duration, updating the remaining seconds on
            // screen and the elapsed seconds kept for the result.
            this.countDownTimer = new CountDownTimer(seconds * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining whole seconds, rounded down: with duration 60 and 57400 ms left,
                    // currentTime is 57 and elapsedSeconds is 3.
                    int currentTime = (int) (millisUntilFinished / 1000);
                    elapsedSeconds = duration - currentTime;//记录录音的时长
                    ChunkedLogger.trace(tag, "" + currentTime);
                    timerView.setText(String.format("%ss", currentTime));
                }

                @Override
                public void onFinish() {
                    // Running out counts as a normal finish with timeout set, so the file is still
                    // delivered by the end message.
                    finishRecording(true);
                }
            };
        }
    }

    private boolean isSdcardMounted() {
        String state = Environment.getExternalStorageState();
        // Only a read-write mount passes; MEDIA_MOUNTED_READ_ONLY and every other state count as
        // no storage.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    private void startRecording() {
        if (!isPressed) {
            return;
        }
        // A press closer than 1000 ms after the previous start is refused: a start at 10000 ms
        // followed by one at 10600 ms gives 600, so the interval error is reported instead of
        // recording.
        if (System.currentTimeMillis() - recordStartTime < 1000) {
            if (recordListener != null) {
                ApiResult error = new ApiResult();
                error.code = 1012020002L;
                error.message = error.msg = context.getString(R.string.tx_recorder_tips_interval_short);
                recordListener.onSelected(error, "", 0);
            }
            hasError = true;
        } else {
            File basePath = FileUtils.createDirIfNotExists(FileUtils.tryGetGoodDiskCacheDir(context));
            // Falls back to the external storage root when the cache directory cannot be created.
            if (basePath == null) {
                basePath = Environment.getExternalStorageDirectory();
            }
            // The file name is the current time in milliseconds plus .mp3 inside that directory,
            // so each take gets a new file.
            recordFilePath = String.format("%s%s%d.mp3", basePath.getAbsoluteFile(), File.separator, System.currentTimeMillis());

            try {
                File file = new File(recordFilePath);
                // Only registers the file for deletion when the runtime exits; any error doing so
                // is ignored.
                file.deleteOnExit();
            } catch (Exception ex) {
                // fail silently
            }

            recorder = new RecMicToMp3(recordFilePath, 8000, true);
            // Attached before recorder.start so no message from the new take is missed. Codes are
            // handled by what they trigger here: 1 ends the take, 2 to 8 are reported as recording
            // failures, and 9 passes a level in arg1 to the animation.
            recorder.setHandle(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            if (recorder != null) {
                                // Detached first so no later message from this recorder reaches
                                // the handler.
                                recorder.setHandle(null);
                            }

                            // Cancelled, too-short or failed takes only lose their file here,
                            // since stopRecording and the error paths have already reported to the
                            // listener.
                            if (isStopped || hasError) {
                                deleteRecordFile();
                                break;
                            }

                            if (recordListener == null) {
                                break;
                            }
                            ApiResult error = new ApiResult();
                            // Measured from the start stamp to this message. A take under 1000 ms
                            // is reported with code 100 and its file removed, though the path is
                            // still passed.
                            recordDuration = System.currentTimeMillis() - recordStartTime;
                            if (recordDuration < 1000) {
                                error.code = 100;
                                error.message = error.msg = context.getString(R.string.tx_recorder_tips_time_short);
                                deleteRecordFile();
                            } else {
                                error.code = 0;
                            }
                            // The seconds passed come from the countdown's elapsedSeconds, not
                            // from recordDuration.
                            recordListener.onSelected(error, recordFilePath, elapsedSeconds);
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            if (recordListener != null) {
                                ApiResult recordingError = new ApiResult();
                                recordingError.code = 1012020002L;
                                recordingError.message = recordingError.msg = context.getString(R.string.tx_recorder_tips_fail);
                                recordListener.onSelected(recordingError, "", 0);
                            }
                            hasError = true;
                            break;
                        case 9:
                            setSoundAnimation(msg.arg1);
                            break;
                        default:
                            break;
                    }
                }
            });
            // State for the new take is reset only once the recorder exists, just before the timer
            // and recorder start together.
            hasError = false;
            isStopped = false;
            outerBackgroundView.setVisibility(View.VISIBLE);
            // Stamped before recorder.start, so the 1-second checks measure from the moment
            // recording was requested.
            recordStartTime = System.currentTimeMillis();
            elapsedSeconds = 0;
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            countDownTimer.start();
            recorder.start();
        }
    }

    private void requestPermissionAndStart() {
        try {
            // The delivered value is cast to Boolean. A granted result starts recording only while
            // the view is shown, meaning it and all its ancestors are visible.
            PermissionUtils.request(context).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    Boolean b = (Boolean) o;
                    if (b) {
                        if (isShown()) {
                            startRecording();
                        }
                    } else {
                        if (recordListener != null) {
                            ApiResult error = new ApiResult();
                            error.code = 1012020002L;
                            error.message = error.msg = context.getString(R.string.tx_recorder_tips_get_permission_fail);
                            recordListener.onSelected(error, "", 0);
                        }
                        hasError = true;
                    }
                }
            });
        } catch (Exception ex) {
            // Exceptions thrown while requesting or subscribing are reported with the
            // permission-error message.
            Log.e(tag, "catch exception when request permission, e:" + ex.getLocalizedMessage());
            if (recordListener != null) {
                ApiResult error = new ApiResult();
                error.code = 1012020002L;
                error.message = error.msg = context.getString(R.string.tx_recorder_tips_get_permission_error);
                recordListener.onSelected(error, "", 0);
            }
            hasError = true;
        }
    }

    private void setSoundAnimation(int arg) {
        float scale = 6;
        Log.d("tester", "level" + arg);
        if (!isAnimating) {
            // The level maps linearly onto a scale from 0 to 6, capped at 18, using float
            // division: arg 9 gives 3.0 and arg 27 gives 6.
            if (arg >= 18.0F) {
                scale = 6;
            } else {
                scale = 0f + 6f * (arg / 18.0F);
            }

            // Animates both axes from the last target to the new one over 150 ms, so the outer
            // ring grows and shrinks with the level.
            PropertyValuesHolder propertyValuesHolderX = PropertyValuesHolder.ofFloat("scaleX", currentScale, scale);
            PropertyValuesHolder propertyValuesHolderY = PropertyValuesHolder.ofFloat("scaleY", currentScale, scale);
            soundAnimator = ObjectAnimator.ofPropertyValuesHolder(outerBackgroundView, propertyValuesHolderX, propertyValuesHolderY);
            soundAnimator.setDuration(150);
            soundAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // Set before start so that a level arriving during this animation is skipped.
            isAnimating = true;
            soundAnimator.start();
            currentScale = scale;
        }
    }

    private void stopRecording(int reason) {
        // Set before the recorder stops so that its end message deletes the file.
        isStopped = true;
        if (recorder != null) {
            recorder.stop();
        }
        if (this.soundAnimator != null) {
            this.soundAnimator.cancel();
        }
        outerBackgroundView.setVisibility(View.INVISIBLE);
        updateCancelState(false);
        timerView.setText(String.format("%ss", duration));
        // Cancelling the countdown here means its onFinish cannot call finishRecording after the
        // stop.
        countDownTimer.cancel();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        // With no listener nothing is reported, but the teardown above still happens.
        if (recordListener == null) return;
        ApiResult error = new ApiResult();
        // Both reasons report an empty path and 0 seconds.
        if (reason == stopReasonNormal) {
            error.code = 100;
            error.message = error.msg = context.getString(R.string.tx_recorder_tips_time_short);
        } else {
            error.code = 1012020009L;
        }
        recordListener.onSelected(error, "", 0);
    }

    private void finishRecording(boolean timeout) {
        // Tears down like stopRecording but leaves isStopped and the listener alone; the file is
        // reported later by the recorder's end message.
        if (recorder != null) {
            recorder.stop();
        }
        if (soundAnimator != null) {
            soundAnimator.cancel();
        }

        outerBackgroundView.setVisibility(View.INVISIBLE);
        timerView.setText(String.format("%ss", duration));
        // On timeout the countdown has already finished, so it is only cancelled when the finish
        // comes from a release.
        if (!timeout) {
            countDownTimer.cancel();
        } else {
            elapsedSeconds++;//时长要加1
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private void deleteRecordFile() {
        // Nothing to delete before the first take; a failed delete is ignored.
        if (TextUtils.isEmpty(recordFilePath)) {
            return;
        }
        try {
            File file = new File(recordFilePath);
            file.delete();
        } catch (Exception ex) {

        }
    }
}
