/*
 * A LinearLayout that inflates a voice-recording overlay, binds its child views, and shows elapsed
 * time, a cancel hint and a scale animation driven by a level value. startTimer schedules a
 * SecondsTask every second on a java.util.Timer, and stopTimer cancels it and resets the hint.
 * Static accessors let RecordHandler, SecondsTask and AnimListener read or change the private
 * seconds counter, the animating flag and the handler. setAnim starts no new animation until
 * animating has been set back to false through setAnimating.
 */
package com.baijiahulian.hermes.kit.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.hermes.kit.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AnimListener;
import unnamed.RecordHandler;
import unnamed.SecondsTask;

public class RecordView extends LinearLayout {
    private static final int sdkVersion = Build.VERSION.SDK_INT;
    private ImageView speechRemoveImage;
    private TextView timeText;
    private TextView hintText;
    private TextView cancelText;
    private Button bgButton;
    private RelativeLayout speechContainer;
    private RelativeLayout container;
    /**
     * Applied to the inflated root in setContentView so the overlay fills this view, because
     * inflating with a null parent gives the root no layout params from the XML.
     */
    private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    /**
     * Scale the previous animation ended at, used as the start of the next one; the initial 0.4
     * matches the scale for levels 0 and 1.
     */
    private float animScale = 0.4f;
    private ImageView animImage;
    /**
     * True from the moment setAnim starts an animation until it is cleared through setAnimating.
     */
    private boolean animating = false;
    private Handler handler = new RecordHandler(this);
    /**
     * Elapsed recording seconds; startTimer sets it to 0 and the helper classes change it through
     * the static accessors.
     */
    private int seconds = 0;
    private TimerTask timerTask;
    private Timer timer;

    // Accessors used by the listener, handler and timer task classes
    public static ImageView getAnimImage(RecordView view) {
        return view.animImage;
    }

    public static String formatTime(RecordView view, int second) {
        return view.formatTime(second);
    }

    /**
     * Returns the value just stored, like setSeconds.
     */
    public static boolean setAnimating(RecordView view, boolean animating) {
        view.animating = animating;
        return animating;
    }

    public static int getSeconds(RecordView view) {
        return view.seconds;
    }

    public static int setSeconds(RecordView view, int seconds) {
        view.seconds = seconds;
        return seconds;
    }

    /**
     * Increments the elapsed seconds and returns the value before the increment.
     */
    public static int incrementSeconds(RecordView view) {
        return view.seconds++;
    }

    public static Handler getRecordHandler(RecordView view) {
        return view.handler;
    }

    public RecordView(Context context) {
        super(context);
        init();
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // The layout must be added before bindViews, since findViewById only searches views
        // already attached to this one.
        setContentView(R.layout.hermes_view_record);
        bindViews();
    }

    private void bindViews() {
        this.speechRemoveImage = (ImageView) this.findViewById(R.id.hermes_view_record_speech_remove);
        this.animImage = (ImageView) this.findViewById(R.id.hermes_view_record_img_anim);
        this.timeText = (TextView) this.findViewById(R.id.hermes_view_record_txt_remind);
        this.cancelText = (TextView) this.findViewById(R.id.hermes_view_record_txt_remind2);
        this.hintText = (TextView) this.findViewById(R.id.hermes_view_record_txt_hint);
        this.speechContainer = (RelativeLayout) this.findViewById(R.id.hermes_view_record_speech_container);
        this.container = (RelativeLayout) this.findViewById(R.id.hermes_view_record_container);
        this.bgButton = (Button) this.findViewById(R.id.hermes_view_record_bg);
        // The animation image starts hidden, and setAnim does not change its visibility.
        this.animImage.setVisibility(View.INVISIBLE);
    }

    /**
     * 更新是否显示“取消发送”提示，包括icon和text的修改
     */
    public void updateCancelHint(boolean b) {
        if (b) {
            // The image's visibility doubles as the current hint state, so repeated calls with the
            // same flag do nothing and the text changes only on a switch.
            if (this.speechRemoveImage.getVisibility() == View.INVISIBLE) {
                this.speechRemoveImage.setVisibility(View.VISIBLE);
                this.cancelText.setText(this.getResources().getString(R.string.hermes_release_to_cancel));
            }
        } else {
            if (this.speechRemoveImage.getVisibility() == View.VISIBLE) {
                this.speechRemoveImage.setVisibility(View.INVISIBLE);
                this.cancelText.setText(this.getResources().getString(R.string.hermes_move_up_to_cancel));
            }
        }
    }

    public ViewGroup.LayoutParams getContainerLayoutParam() {
        return this.container.getLayoutParams();
    }

    public void setContainerLayoutParam(RelativeLayout.LayoutParams params) {
        this.container.setLayoutParams(params);
    }

    public void setSpeechBg(Drawable background) {
        setBackgroundCompat(this.speechContainer, background);
    }

    public void setBg(Drawable background) {
        setBackgroundCompat(this.bgButton, background);
    }

    public void setHint(String text) {
        this.hintText.setText(text);
    }

    public void setTimeVisibility(int visibility) {
        this.timeText.setVisibility(visibility);
    }

    public void setTime(String time) {
        this.timeText.setText(time);
    }

    public void setAnim(int level) {
        // Levels that arrive while an animation is still running are dropped, not queued.
        if (!this.animating) {
            float scale = 1.0f;
            this.animating = true;
            // Each pair of levels maps to one scale: level 5 gives 0.6 and level 11 gives 0.9. Any
            // level outside 0 to 11 keeps scale at 1.0, full size.
            switch (level) {
                case 0:
                case 1:
                    scale = 0.4f;
                    break;
                case 2:
                case 3:
                    scale = 0.5f;
                    break;
                case 4:
                case 5:
                    scale = 0.6f;
                    break;
                case 6:
                case 7:
                    scale = 0.7f;
                    break;
                case 8:
                case 9:
                    scale = 0.8f;
                    break;
                case 10:
                case 11:
                    scale = 0.9f;
                    break;
                default:
                    break;
            }

            // Grows or shrinks from the last end scale to the new one around the image centre. For
            // example, after level 1 (0.4), level 7 animates from 0.4 to 0.7.
            ScaleAnimation scaleAnimation = new ScaleAnimation(animScale, scale, animScale, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            scaleAnimation.setDuration(100L);
            // Keeps the image at the end scale after the 100 ms run instead of snapping back to
            // its normal size.
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setAnimationListener(new AnimListener(this));
            this.animImage.startAnimation(scaleAnimation);
            this.animScale = scale;
        }
    }

    public void setContentView(int id) {
        // Inflated with no parent, which is why layoutParams is set on the root before addView.
        View view = LayoutInflater.from(this.getContext()).inflate(id, null);
        view.setLayoutParams(layoutParams);
        addView(view);
    }

    @TargetApi(16)
    public static void setBackgroundCompat(View view, Drawable background) {
        // View.setBackground exists only from API 16, so older devices use the older
        // setBackgroundDrawable; @TargetApi keeps lint quiet about the newer call.
        if (sdkVersion < 16) {
            view.setBackgroundDrawable(background);
        } else {
            view.setBackground(background);
        }
    }

    private String formatTime(int second) {
        // Formats as minutes'seconds" and pads seconds to two digits: 65 gives 1'05" and 130 gives
        // 2'10".
        if (second % 60 < 10) {
            return (second / 60) + "'0" + (second % 60) + "\"";
        }

        return (second / 60) + "'" + (second % 60) + "\"";
    }

    public void startTimer() {
        this.timerTask = new SecondsTask(this);
        // A daemon timer does not keep the process alive. A cancelled Timer cannot be rescheduled,
        // so each start builds a new one.
        this.timer = new Timer(true);
        // Reset before scheduling, because the zero delay below lets the first tick run at once.
        this.seconds = 0;
        this.timer.schedule(timerTask, 0L, 1000L);
        this.cancelText.setText(this.getResources().getString(R.string.hermes_move_up_to_cancel));
    }

    public void stopTimer() {
        if (this.timer != null) {
            // Both are null-checked so stopTimer can run before startTimer has been called.
            this.timer.cancel();
        }

        if (this.timerTask != null) {
            this.timerTask.cancel();
        }

        // Hides the cancel icon and restores the move-up text so the next recording starts in the
        // normal hint state.
        this.speechRemoveImage.setVisibility(View.INVISIBLE);
        this.cancelText.setText(this.getResources().getString(R.string.hermes_move_up_to_cancel));
    }
}
