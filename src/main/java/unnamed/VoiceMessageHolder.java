/*
 * Shows a received voice message: a bubble scaled by length, a length label, an unread dot and a
 * loading spinner. renderVoice stores the bound message and registers this holder with
 * AudioPlayClickListener. Playback status codes then arrive in onStatusChanged. That method
 * updates the spinner and animation and, for TXIMMessage models, the played flag or status, saved
 * with update().
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

public class VoiceMessageHolder extends AvatarMessageCell implements AudioPlayCallback{
    public ProgressBar progressBar;
    public ImageView unreadIcon;
    public RelativeLayout voiceLayout;
    public ImageView voiceIcon;
    public TextView lengthView;
    /**
     * Kept so stopAnimation can stop the animation that startAnimation started.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Message from the most recent bind; onStatusChanged writes playback state back to it.
     */
    private TXIMMessageModel message;

    public VoiceMessageHolder(Context ctx, MessageEventListener l, MessageInfoProvider p) {
        super(ctx, l, p);
    }

    @Override
    public void bind(TXIMMessageModel messageModel, boolean isGroup) {
        super.bind(messageModel, isGroup);
        if (messageModel != null) {
            renderVoice(messageModel);
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_message_rcv_voice_u2;
    }

    @Override
    public void attachView(View itemView) {
        super.attachView(itemView);
        voiceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_voice);
        voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
        lengthView = (TextView) itemView.findViewById(R.id.tv_length);
        unreadIcon = (ImageView) itemView.findViewById(R.id.iv_unread);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
    }

    private void renderVoice(TXIMMessageModel messageModel) {
        message = messageModel;
        AudioContent audioContent = (AudioContent) messageModel.getContent();
        // Bubble width grows with the clip length through setBubbleWidthLarge.
        ConsultMessageHelper.setBubbleWidthLarge(context, voiceLayout, audioContent.length);
        showLength(audioContent.length);
        // Uses the four-argument AudioPlayClickListener constructor, unlike the card holders.
        voiceLayout.setOnClickListener(new AudioPlayClickListener(context, messageModel, audioContent.url, this));
        // Only TXIMMessage models carry a played flag. For other models the unread icon keeps its
        // previous visibility.
        if (messageModel instanceof TXIMMessage) {
            Integer played = ((TXIMMessage) messageModel).getPlayed();
            // A null played value counts as 0, so a message never marked shows the unread icon.
            // Values other than 0 and 1 leave the icon unchanged.
            if (played == null) played = 0;
            if (played == 0) {
                unreadIcon.setVisibility(View.VISIBLE);
            } else if (played == 1) {
                unreadIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onProgress(int percent, int time) { }

    @Override
    public void onShowTime(int time) { }

    @Override
    public void onStatusChanged(int status) {
        if (status == 1) {
            // playback started: mark as played
            if (message instanceof TXIMMessage) {
                Integer played = ((TXIMMessage) message).getPlayed();
                // The played flag is written and saved only on the first start, so replays trigger
                // no further update().
                if (played == null || played == 0) {
                    ((TXIMMessage) message).setPlayed(1);
                    ((TXIMMessage) message).update();
                }
            }
            // Starting playback hides both the spinner and the unread icon before the animation
            // begins.
            progressBar.setVisibility(View.GONE);
            unreadIcon.setVisibility(View.GONE);
            startAnimation();
        } else if (status == 0) {
            // playback stopped
            progressBar.setVisibility(View.GONE);
            stopAnimation();
        } else if (status == 2) {
            // Status codes 2, 3 and 4 set message status 4, 5 and 6, and each is saved
            // immediately. Only code 2 shows the spinner; 3 and 4 hide it.
            if (message instanceof TXIMMessage) {
                ((TXIMMessage) message).setStatus(4);
                ((TXIMMessage) message).update();
            }
            progressBar.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            if (message instanceof TXIMMessage) {
                ((TXIMMessage) message).setStatus(5);
                ((TXIMMessage) message).update();
            }
            progressBar.setVisibility(View.GONE);
        } else if (status == 4) {
            if (message instanceof TXIMMessage) {
                ((TXIMMessage) message).setStatus(6);
                ((TXIMMessage) message).update();
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    private void startAnimation() {
        voiceIcon.setImageResource(R.drawable.txc_anim_chat_rcv_voice_u2);
        // Read back after setImageResource to get the AnimationDrawable that was just installed.
        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        voiceAnimation.start();
    }

    private void stopAnimation() {
        // A static frame replaces the animation. Unlike the card holders, the length label is not
        // reset here.
        voiceIcon.setImageResource(R.drawable.txc_ic_message_rcv_voice_playing_3_u2);
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
    }

    private void showLength(int length) {
        // The length is inserted into the txc_message_voice_length format string.
        lengthView.setText(String.format(context.getString(R.string.txc_message_voice_length), length));
    }
}
