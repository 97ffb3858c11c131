/*
 * A compound view that shows a voice clip's length and a play animation, driven by an AudioPlayer
 * that it creates itself. setSound stores the path and duration, writes the seconds label and
 * stops any player that is playing. It then builds a new player and makes it the view's click
 * listener. The player reports back through the AudioPlayCallback methods: onStatusChanged stores
 * the status and starts or stops the animation according to the player's isPlaying, and onShowTime
 * rewrites the label. Detaching the view from its window stops playback unless the stored status
 * is still 0.
 */
package com.baijiahulian.tianxiao.crm.sdk.uikit.sound;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;

import unnamed.AudioPlayCallback;
import unnamed.AudioPlayer;

public class TXSoundView extends FrameLayout implements AudioPlayCallback {

    private Context context;

    private AudioPlayer audioPlayer;

    private int duration;
    /**
     * Last value passed to onStatusChanged; it stays 0 from construction until the player reports,
     * and onDetachedFromWindow uses it to decide whether to stop.
     */
    private int status;
    private String soundPath;

    private ImageView iv_anim;
    private TextView tv_time;
    /**
     * Null until the first startAnimation, which is why stopAnimation checks it before stopping.
     */
    private AnimationDrawable animationDrawable;

    public TXSoundView(Context context) {
        this(context, null);
    }

    public TXSoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXSoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initViews must run here, because setSound and every callback write to tv_time.
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout to this frame and returns the frame, so
        // the lookups below search the frame's children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.tx_view_sound, this);
        iv_anim = (ImageView) contentView.findViewById(R.id.iv_anim);
        tv_time = (TextView) contentView.findViewById(R.id.tx_tv_time);
    }

    public void setSound(String soundPath, int duration){
        this.soundPath = soundPath;
        this.duration = duration;

        // The label gets the whole duration in the tx_second_format string. Later onShowTime calls
        // count it down.
        tv_time.setText(String.format(context.getString(R.string.tx_second_format), this.duration));

        // Only a playing player is stopped: stop() also clears the playing flag that all players
        // share.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            release();
        }
        // A new player is built on every call, even for the same path. This view is passed both as
        // its first argument and as the callback.
        audioPlayer = new AudioPlayer(this, context, this.soundPath, this.duration, this);
        // This replaces the previous listener, so the old player no longer gets taps.
        setOnClickListener(audioPlayer);
    }

    /**
     * Does nothing before the first setSound, when audioPlayer is still null.
     */
    public void release() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    @Override
    public void onStatusChanged(int statution) {
        status = statution;
        updateTimeDisplay();
        // The animation follows the player's isPlaying flag rather than the status number it
        // reports.
        if (audioPlayer.isPlaying()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    public void onProgress(int cur, int max) {

    }

    private void startAnimation() {
        // Setting the resource again on each start makes the animation begin from its first frame.
        // The cast needs that drawable to be an AnimationDrawable.
        iv_anim.setImageResource(R.drawable.txc_anim_chat_card_voice_u2);
        animationDrawable = (AnimationDrawable) iv_anim.getDrawable();
        animationDrawable.start();
    }

    private void stopAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            iv_anim.setImageResource(R.drawable.txc_ic_message_card_voice_playing_3_u2);
        }

    }

    private void updateTimeDisplay() {
        // Statuses 0, 1 and 2 all reset the label to the full duration; any other status leaves
        // the label unchanged.
        switch (status){
            case 0:
            case 2:
                tv_time.setText(String.format(context.getString(R.string.tx_second_format), duration));
                break;
            case 1:
                tv_time.setText(String.format(context.getString(R.string.tx_second_format), duration));
                break;
        }
    }

    @Override
    public void onShowTime(int curTime) {
        // Shows the seconds that remain. For example, a duration of 15 and a curTime of 4 give 11.
        // Nothing clamps the result, so a curTime above the duration shows a negative number.
        tv_time.setText(String.format(context.getString(R.string.tx_second_format), duration - curTime));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (status != 0) {
            release();
        }

    }
}
