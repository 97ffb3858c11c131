/*
 * Shows a call-record card with the content text and a voice bubble for the first audio entry. A
 * URL in that entry is used directly. When the URL is empty but a positive callId is present, the
 * call info is loaded from the student service, and the bubble appears only once a non-empty URL
 * comes back. The cell is passed to AudioPlayClickListener as its callback, and onStatusChanged
 * and onShowTime drive the icon animation and a countdown from voiceDuration. Card clicks go to
 * the listener as content clicks.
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
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCallInfoModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

/**
 * Description :通话记录消息
 */
public class PhoneCallMessageCell extends SendingMessageCell implements AudioPlayCallback {

    public RelativeLayout cardLayout;
    public TextView titleView;
    public TextView contentView;
    public RelativeLayout voiceLayout;
    public ImageView voiceIcon;
    public TextView voiceLengthView;
    public RelativeLayout phoneLayout;
    private AnimationDrawable voiceAnimation;
    /**
     * Length of the clip on show, taken from the audio entry or from the loaded call info. It is
     * used for the countdown and restored when playback stops.
     */
    private int voiceDuration = 0;

    public PhoneCallMessageCell(Context context, MessageEventListener listener, MessageInfoProvider provider) {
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
        return R.layout.txc_cell_message_send_phone_call_u2;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        cardLayout = (RelativeLayout) view.findViewById(R.id.rl_card);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        voiceLayout = (RelativeLayout) view.findViewById(R.id.rl_voice);
        voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
        voiceLengthView = (TextView) view.findViewById(R.id.tv_length);
        phoneLayout = (RelativeLayout) view.findViewById(R.id.rl_phone);
    }

    private void bindContent(final TXIMMessageModel message) {
        NotificationMessage msgContent = (NotificationMessage) message.getContent();
        if (msgContent.audios != null && !msgContent.audios.isEmpty()) {
            final AudioContent audioContent = msgContent.audios.get(0);
            // The bubble is hidden first, so it stays hidden if the lookup is skipped, fails or
            // returns no URL.
            if (TextUtils.isEmpty(audioContent.url)) {
                voiceLayout.setVisibility(View.GONE);
                if (audioContent.callId > 0) {
                    // A null service skips the lookup, which leaves the bubble hidden.
                    CrmMessageService crmService = DataServiceManager.getInstance().getStudentService();
                    if (crmService != null) {
                        // The result arrives in a callback, so voiceDuration, the bubble and its
                        // click handler are set after the rest of bindContent has run. onError
                        // leaves the bubble hidden.
                        crmService.loadCallInfo(context, audioContent.callId, new ServiceCallback<TXCCallInfoModel>() {
                            @Override
                            public void onSuccess(ApiResult apiResult, TXCCallInfoModel callInfoModel, Object data) {
                                if (!TextUtils.isEmpty(callInfoModel.url)) {
                                    voiceDuration = callInfoModel.duration;
                                    ConsultMessageHelper.setBubbleWidthSmall(context, voiceLayout, callInfoModel.duration);
                                    showVoiceLength(callInfoModel.duration);
                                    voiceLayout.setVisibility(View.VISIBLE);
                                    // No file name is known for a loaded call, so null is passed
                                    // in its place.
                                    voiceLayout.setOnClickListener(new AudioPlayClickListener(context, message, callInfoModel.url, null, PhoneCallMessageCell.this));
                                }
                            }

                            @Override
                            public void onError(ApiError error, Object data) {
                                //do nothing
                            }
                        }, null);
                    }
                }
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
        // The text is set after the voice handling on every path, including while the lookup is
        // still pending.
        contentView.setText(msgContent.text);
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onStatusChanged(int status) {
        // Status 1 starts the animation and 0 stops it; any other status is ignored.
        if (status == 1) {
            startVoiceAnimation();
        } else if (status == 0) {
            stopVoiceAnimation();
        }
    }

    @Override
    public void onShowTime(int time) {
        // With a duration of 30 and time 12 the label shows 18. A time past the duration would
        // give a negative value, so the label is kept instead.
        if (voiceDuration - time >= 0) {
            showVoiceLength(voiceDuration - time);
        }
    }

    @Override
    public void onProgress(int progress, int max) {

    }

    private void startVoiceAnimation() {
        voiceIcon.setImageResource(R.drawable.txc_anim_chat_card_voice_u2);
        // Kept so stopVoiceAnimation stops the same drawable that was started. It stays null until
        // the first start, which is why stopVoiceAnimation checks for null.
        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        voiceAnimation.start();
    }

    private void stopVoiceAnimation() {
        voiceIcon.setImageResource(R.drawable.txc_ic_message_card_voice_playing_3_u2);
        // Restores the full length that the countdown in onShowTime lowered.
        showVoiceLength(voiceDuration);
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
    }

    private void showVoiceLength(int length) {
        voiceLengthView.setText(String.format(context.getString(R.string.txc_message_voice_length), length));
    }
}
