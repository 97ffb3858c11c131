/*
 * Shows a follow-up record card with text, an optional voice clip and an optional image grid.
 * bindContent trims the text, shows the first audio entry when it has a URL, and fills the grid
 * when images exist. Each part sets its visibility on every path, so the card reflects only the
 * current message. The cell hands itself to AudioPlayClickListener as the AudioPlayCallback.
 * onStatusChanged and onShowTime then switch the voice icon animation and count the remaining time
 * down from voiceDuration.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;
import com.baijiahulian.tianxiao.views.TXGridView;

/**
 * Description :跟进记录消息
 */
public class FollowMessageCell extends SendingMessageCell implements AudioPlayCallback {

    public RelativeLayout cardLayout;
    public TextView titleView;
    public TextView contentView;
    public TXGridView imageGrid;
    public RelativeLayout voiceLayout;
    public ImageView voiceIcon;
    public TextView voiceLengthView;
    private AnimationDrawable voiceAnimation;
    /**
     * Length of the bound clip, kept so onShowTime can show the time left and stopVoiceAnimation
     * can restore the full length. It stays 0 until a clip with a URL is bound.
     */
    private int voiceDuration = 0;

    public FollowMessageCell(Context context, MessageEventListener listener, MessageInfoProvider provider) {
        super(context, listener, provider);
    }

    @Override
    public void bindData(final TXIMMessageModel model, boolean isPaused) {
        super.bindData(model, isPaused);
        if (model != null) {
            bindContent(model);
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onContentClick(model, v);
                }
            });
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_message_send_follow_u2;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        cardLayout = (RelativeLayout) view.findViewById(R.id.rl_card);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        imageGrid = (TXGridView) view.findViewById(R.id.gv_image);
        voiceLayout = (RelativeLayout) view.findViewById(R.id.rl_voice);
        voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
        voiceLengthView = (TextView) view.findViewById(R.id.tv_length);
    }

    private void bindContent(final TXIMMessageModel message) {
        NotificationMessage msgContent = (NotificationMessage) message.getContent();
        String text = msgContent.text;
        // Only one trailing newline is removed: "note\n" becomes "note", and "note\n\n" becomes
        // "note\n". The isEmpty check keeps charAt away from an empty string.
        if (!TextUtils.isEmpty(text) && text.charAt(text.length() - 1) == '\n') {
            text = text.substring(0, text.length() - 1);
        }
        contentView.setText(text);
        if (msgContent.audios != null && !msgContent.audios.isEmpty()) {
            // Only the first audio entry is shown. An entry with an empty URL hides the voice
            // bubble instead.
            final AudioContent audioContent = msgContent.audios.get(0);
            if (TextUtils.isEmpty(audioContent.url)) {
                voiceLayout.setVisibility(View.GONE);
            } else {
                voiceDuration = audioContent.length;
                ConsultMessageHelper.setBubbleWidthSmall(context, voiceLayout, audioContent.length);
                showVoiceLength(audioContent.length);
                voiceLayout.setVisibility(View.VISIBLE);
                voiceLayout.setOnClickListener(new AudioPlayClickListener(context, message, audioContent.url, audioContent.fileName, this));
            }
        } else {
            voiceLayout.setVisibility(View.GONE);
        }

        if (msgContent.images != null && !msgContent.images.isEmpty()) {
            imageGrid.setVisibility(View.VISIBLE);
            imageGrid.setAdapter(new ConsultMessageHelper.ImageGridAdapter(context, msgContent.images));
        } else {
            imageGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        // Status 1 starts the icon animation and 0 stops it; any other value is ignored here.
        if (status == 1) {
            startVoiceAnimation();
        } else if (status == 0) {
            stopVoiceAnimation();
        }
    }

    @Override
    public void onShowTime(int time) {
        // With voiceDuration 10 and time 3 the label shows 7. Once time passes the duration the
        // difference turns negative and the label is left unchanged.
        if (voiceDuration - time >= 0) {
            showVoiceLength(voiceDuration - time);
        }
    }

    @Override
    public void onProgress(int progress, int max) {

    }

    private void startVoiceAnimation() {
        voiceIcon.setImageResource(R.drawable.txc_anim_chat_card_voice_u2);
        // The drawable set just above is read back as an AnimationDrawable and kept, so
        // stopVoiceAnimation can stop that same instance.
        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        voiceAnimation.start();
    }

    private void stopVoiceAnimation() {
        voiceIcon.setImageResource(R.drawable.txc_ic_message_card_voice_playing_3_u2);
        // Stopping puts back the static icon and the full clip length that the countdown replaced.
        // The null check covers a stop that arrives before any start.
        showVoiceLength(voiceDuration);
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
    }

    private void showVoiceLength(int length) {
        voiceLengthView.setText(String.format(context.getString(R.string.txc_message_voice_length), length));
    }
}
