/*
 * Shows a sound icon and a seconds label for one audio clip and hands playback to an AudioPlayer.
 * setAudio must run first: it writes the clip length into the label, builds the player with this
 * view as both its view and its callback, and makes it the click listener. The player reports back
 * through onStatusChanged and onShowTime, which switch the icon between an animated and a still
 * image and count the label down. Detaching from the window stops playback unless the last status
 * was 0.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;

import unnamed.AudioPlayCallback;
import unnamed.AudioPlayer;

public class TXSoundView extends FrameLayout implements AudioPlayCallback {

    private Context context;

    private ImageView iconView;
    private TextView timeView;

    private AnimationDrawable animation;
    /**
     * Last status reported by the player; 0, 1 and 2 reset the label, and any nonzero value makes
     * detaching call stop.
     */
    private int status;
    private int duration;
    private String path;
    private AudioPlayer player;

    public TXSoundView(Context context) {
        this(context, null);
    }

    public TXSoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXSoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.tx_layout_view_sound, this);
        iconView = (ImageView) layout.findViewById(R.id.iv_anim);
        timeView = (TextView) layout.findViewById(R.id.tx_tv_time);
    }

    public void setAudio(String path, int duration) {
        this.path = path;
        this.duration = duration;
        timeView.setText(String.format(context.getString(R.string.tx_second_format), this.duration));

        // Each call replaces the field and the click listener with a new player.
        player = new AudioPlayer(this, context, this.path, this.duration, this);
        setOnClickListener(player);
    }

    public void play() {
        // play and stop do nothing before setAudio; play goes through the same onClick the player
        // gets from taps.
        if (player != null)
            player.onClick(null);
    }

    public void stop() {
        if (player != null)
            player.stop();
    }

    @Override
    public void onStatusChanged(int status) {
        this.status = status;
        refreshTime();
        // The icon follows player.isPlaying(), not the status value.
        if (player.isPlaying()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    public void onShowTime(int time) {
        // Shows remaining seconds: with duration 10 and time 3 the label is formatted with 7.
        timeView.setText(String.format(context.getString(R.string.tx_second_format), duration - time));
    }

    @Override
    public void onProgress(int cur, int all) {

    }

    private void startAnimation() {
        iconView.setImageResource(R.drawable.tx_anim_sound_playing);
        animation = (AnimationDrawable) iconView.getDrawable();
        animation.start();
    }

    private void stopAnimation() {
        // Skipped until an animation has started once, so the still image is set only after
        // playback began.
        if (null != animation) {
            animation.stop();
            iconView.setImageResource(R.drawable.tx_ic_sound_playing_3);
        }
    }

    private void refreshTime() {
        switch (status) {
            case 0:
            case 2:
                timeView.setText(String.format(context.getString(R.string.tx_second_format), duration));
                break;
            case 1:
                timeView.setText(String.format(context.getString(R.string.tx_second_format), duration));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (status != 0) {
            stop();
        }
    }
}
