/*
 * Shows a received phone-call card with body text, a tap-to-dial area and a playable call
 * recording. The recording comes straight from the first AudioContent's url. If that url is empty
 * and callId is positive, it comes instead from call info loaded asynchronously through the
 * student service, whose callback shows the bubble later. On both paths this holder becomes the
 * AudioPlayCallback. The duration field links the shown recording to the countdown in onShowTime
 * and the reset in stopVoiceAnimation.
 */
package unnamed;

import android.app.Activity;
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

public class PhoneCallCardHolder extends AvatarMessageCell implements AudioPlayCallback {

    public RelativeLayout cardLayout;
    public TextView titleView;
    public TextView contentView;
    public RelativeLayout voiceLayout;
    public ImageView voiceIcon;
    public TextView lengthView;
    public RelativeLayout phoneLayout;

    /**
     * Kept so stopVoiceAnimation can stop the animation that startVoiceAnimation started.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Recording length, taken from AudioContent.length or from the loaded call info. It is set
     * only on the paths that show the bubble.
     */
    private int duration = 0;

    public PhoneCallCardHolder(Context ctx, MessageEventListener l, MessageInfoProvider p) {
        super(ctx, l, p);
    }

    @Override
    public void bind(final TXIMMessageModel messageModel, boolean isGroup) {
        super.bind(messageModel, isGroup);
        if (messageModel != null) {
            renderPhoneCall(messageModel);
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onContentClick(messageModel, v);
                }
            });
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_message_rcv_phone_call_u2;
    }

    @Override
    public void attachView(View itemView) {
        super.attachView(itemView);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_card);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        voiceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_voice);
        voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
        lengthView = (TextView) itemView.findViewById(R.id.tv_length);
        phoneLayout = (RelativeLayout) itemView.findViewById(R.id.rl_phone);
    }

    private void renderPhoneCall(final TXIMMessageModel messageModel) {
        // Final because the dial handler reads the action at tap time.
        final NotificationMessage contentModel = (NotificationMessage) messageModel.getContent();

        if (contentModel.audios == null || contentModel.audios.isEmpty()) {
            voiceLayout.setVisibility(View.GONE);
        } else {
            AudioContent audioContent = contentModel.audios.get(0);
            if (TextUtils.isEmpty(audioContent.url)) {
                voiceLayout.setVisibility(View.GONE);
                // The bubble stays hidden until the lookup succeeds. With callId 0 or less, or
                // with no student service, it stays hidden.
                if (audioContent.callId > 0) {
                    CrmMessageService crmMessageService = DataServiceManager.getInstance().getStudentService();
                    if (crmMessageService != null) {
                        // The callback runs after bind has returned, and then updates this
                        // holder's bubble, label and duration.
                        crmMessageService.loadCallInfo(context, audioContent.callId, new ServiceCallback<TXCCallInfoModel>() {
                            @Override
                            public void onSuccess(ApiError err, TXCCallInfoModel data, Object extra) {
                                // An empty url in the loaded info leaves the bubble hidden.
                                // onError does nothing, so a failed load also leaves it hidden.
                                if (!TextUtils.isEmpty(data.url)) {
                                    duration = data.duration;
                                    ConsultMessageHelper.setBubbleWidthSmall(context, voiceLayout, data.duration);
                                    showVoiceLength(data.duration);
                                    voiceLayout.setVisibility(View.VISIBLE);
                                    // The context is cast to Activity here, so it must be an
                                    // Activity by the time the call info arrives.
                                    voiceLayout.setOnClickListener(new AudioPlayClickListener((Activity) context, messageModel, data.url, null, PhoneCallCardHolder.this));
                                }
                            }

                            @Override
                            public void onError(ApiError2 err2, Object extra) {

                            }
                        }, null);
                    }
                }
            } else {
                // Direct-url path: the same display steps as the loaded path, but using the length
                // stored in the message.
                duration = audioContent.length;
                ConsultMessageHelper.setBubbleWidthSmall(context, voiceLayout, audioContent.length);
                showVoiceLength(audioContent.length);
                voiceLayout.setVisibility(View.VISIBLE);
                voiceLayout.setOnClickListener(new AudioPlayClickListener(context, messageModel, audioContent.url, null, this));
            }
        }
        contentView.setText(contentModel.text);
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials with the card's action and the sender's id and type, plus the provider's
                // display name or null.
                ConsultMessageHelper.dialThirdParty(context, contentModel.action, messageModel.getSenderId(),
                        messageModel.getSenderType(), provider == null ? null : provider.getDisplayName(messageModel));
            }
        });
    }

    @Override
    public void onStatusChanged(int status) {
        // 1: playback started, 0: playback stopped
        if (status == 1) {
            // Status 1 starts the icon animation and 0 stops it. Other statuses are ignored.
            startVoiceAnimation();
        } else if (status == 0) {
            stopVoiceAnimation();
        }
    }

    @Override
    public void onShowTime(int time) {
        // Countdown: with duration 30 and time 12 the label reads 18. Once time exceeds duration,
        // the label stays as it was.
        if (duration - time >= 0) showVoiceLength(duration - time);
    }

    @Override
    public void onProgress(int percent, int time) {

    }

    private void startVoiceAnimation() {
        voiceIcon.setImageResource(R.drawable.txc_anim_chat_card_voice_u2);
        // Read back after setImageResource to get the AnimationDrawable that was just installed.
        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        voiceAnimation.start();
    }

    private void stopVoiceAnimation() {
        // A static frame replaces the animation, and the label resets to the full duration.
        voiceIcon.setImageResource(R.drawable.txc_ic_message_card_voice_playing_3_u2);
        showVoiceLength(duration);
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
    }

    private void showVoiceLength(int length) {
        lengthView.setText(String.format(context.getString(R.string.txc_message_voice_length), length));
    }
}
