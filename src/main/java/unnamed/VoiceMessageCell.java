/*
 * Shows a plain voice message bubble whose width and label come from the AudioContent length.
 * bindContent keeps the bound model. Because the cell is passed to AudioPlayClickListener as its
 * callback, playback status reports come back to it. They start or stop the icon animation or
 * store a new status on the message. attachView must run before bindData, since bindContent writes
 * into cardLayout and the length label.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

/**
 * Description :语音消息
 */
public class VoiceMessageCell extends SendingMessageCell implements AudioPlayCallback {

    public RelativeLayout cardLayout;
    public ImageView voiceIcon;
    public TextView voiceLengthView;
    private AnimationDrawable voiceAnimation;
    /**
     * The model from the last bind; onStatusChanged writes status codes back into it.
     */
    private TXIMMessageModel message;

    public VoiceMessageCell(Context context, MessageEventListener listener, MessageInfoProvider provider) {
        super(context, listener, provider);
    }

    @Override
    public void bindData(final TXIMMessageModel model, boolean isPaused) {
        super.bindData(model, isPaused);
        if (model != null) {
            bindContent(model);
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_message_send_voice_u2;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        // cardLayout here holds the voice bubble view, which receives the width and the play
        // click.
        cardLayout = (RelativeLayout) view.findViewById(R.id.rl_voice);
        voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
        voiceLengthView = (TextView) view.findViewById(R.id.tv_length);
    }

    private void bindContent(final TXIMMessageModel message) {
        this.message = message;
        // Unlike the card cells, here the content itself must be an AudioContent, or the cast
        // throws ClassCastException.
        AudioContent audioContent = (AudioContent) message.getContent();
        ConsultMessageHelper.setBubbleWidthLarge(context, cardLayout, audioContent.length);
        showVoiceLength(audioContent.length);
        cardLayout.setOnClickListener(new AudioPlayClickListener(context, message, audioContent.url, audioContent.fileName, this));
    }

    @Override
    public void onStatusChanged(int status) {
        if (status == 1) {
            startVoiceAnimation();
        } else if (status == 0) {
            stopVoiceAnimation();
        } else if (status == 2) {
            // Statuses 2, 3 and 4 map to message statuses 4, 5 and 6. They are applied and saved
            // through update only when the model is a TXIMMessage; other model types keep their
            // status.
            if (message instanceof TXIMMessage) {
                ((TXIMMessage) message).setStatus(4);
                ((TXIMMessage) message).update();
            }
        } else if (status == 3) {
            if (message instanceof TXIMMessage) {
                ((TXIMMessage) message).setStatus(5);
                ((TXIMMessage) message).update();
            }
        } else if (status == 4) {
            if (message instanceof TXIMMessage) {
                ((TXIMMessage) message).setStatus(6);
                ((TXIMMessage) message).update();
            }
        }
    }

    @Override
    public void onShowTime(int time) {

    }

    @Override
    public void onProgress(int progress, int max) {

    }

    private void startVoiceAnimation() {
        voiceIcon.setImageResource(R.drawable.txc_anim_chat_send_voice_u2);
        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        voiceAnimation.start();
    }

    private void stopVoiceAnimation() {
        // Puts back the static icon. The length label is left alone, since this cell sets it only
        // at bind time.
        voiceIcon.setImageResource(R.drawable.txc_ic_message_send_voice_playing_3_u2);
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
    }

    private void showVoiceLength(int length) {
        voiceLengthView.setText(String.format(context.getString(R.string.txc_message_voice_length), length));
    }
}
