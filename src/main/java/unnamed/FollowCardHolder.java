/*
 * Shows a received follow-up card from a NotificationMessage: text, an optional voice clip and an
 * optional image grid. bind fills the views through renderFollow. For a clip, it registers this
 * holder as the AudioPlayCallback, so playback events come back through onStatusChanged and
 * onShowTime. Those callbacks animate the voice icon and count the label down from the duration
 * saved at render time.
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

public class FollowCardHolder extends AvatarMessageCell implements AudioPlayCallback {

    public RelativeLayout cardLayout;
    public TextView titleView;
    public TextView contentView;
    public TXGridView gridView;
    public RelativeLayout voiceLayout;
    public ImageView voiceIcon;
    public TextView lengthView;
    /**
     * Kept so stopVoiceAnimation can stop the animation that startVoiceAnimation started.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Length of the bound clip, taken from AudioContent.length. onShowTime counts down from it,
     * and stopVoiceAnimation puts it back on the label.
     */
    private int duration = 0;

    public FollowCardHolder(Context ctx, MessageEventListener l, MessageInfoProvider p) {
        super(ctx, l, p);
    }

    @Override
    public void bind(final TXIMMessageModel messageModel, boolean isGroup) {
        super.bind(messageModel, isGroup);
        renderFollow(messageModel);
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onContentClick(messageModel, v);
            }
        });
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_message_rcv_follow_u2;
    }

    @Override
    public void attachView(View itemView) {
        super.attachView(itemView);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_card);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        gridView = (TXGridView) itemView.findViewById(R.id.gv_image);
        voiceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_voice);
        voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
        lengthView = (TextView) itemView.findViewById(R.id.tv_length);
    }

    private void renderFollow(final TXIMMessageModel messageModel) {
        NotificationMessage contentModel = (NotificationMessage) messageModel.getContent();
        String text = contentModel.text;
        // Drops only one trailing newline: "note\n\n" becomes "note\n". Null or empty text passes
        // through unchanged, since isEmpty covers both.
        if (!TextUtils.isEmpty(text) && text.charAt(text.length() - 1) == '\n') {
            text = text.substring(0, text.length() - 1);
        }
        contentView.setText(text);
        if (contentModel.audios == null || contentModel.audios.isEmpty()) {
            voiceLayout.setVisibility(View.GONE);
        } else {
            // Only the first audio entry is used. If its url is empty the bubble is hidden, even
            // when later entries have urls.
            AudioContent audioContent = contentModel.audios.get(0);
            if (TextUtils.isEmpty(audioContent.url)) {
                voiceLayout.setVisibility(View.GONE);
            } else {
                duration = audioContent.length;
                // Bubble width is scaled by the clip length. The label is filled before the bubble
                // is made visible.
                ConsultMessageHelper.setBubbleWidthSmall(context, voiceLayout, audioContent.length);
                showVoiceLength(audioContent.length);
                voiceLayout.setVisibility(View.VISIBLE);
                // A new listener on each bind ties the bubble to this message's url and to this
                // holder as the playback callback.
                voiceLayout.setOnClickListener(new AudioPlayClickListener(context, messageModel, audioContent.url, null, this));
            }
        }
        // The grid is hidden when there are no images. Otherwise it gets a new ImageGridAdapter
        // over the image list.
        if (contentModel.images == null || contentModel.images.isEmpty()) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new ConsultMessageHelper.ImageGridAdapter(context, contentModel.images));
        }
    }

    @Override
    public void onStatusChanged(int status) {
        // 1: playback started, 0: playback stopped
        if (status == 1) {
            // Status 1 starts the icon animation and 0 stops it. Any other status is ignored.
            startVoiceAnimation();
        } else if (status == 0) {
            stopVoiceAnimation();
        }
    }

    @Override
    public void onProgress(int percent, int time) {

    }

    @Override
    public void onShowTime(int time) {
        // Shows the remaining time: with duration 15 and time 4 the label reads 11. Once time
        // passes duration, the label keeps its last value.
        if (duration - time >= 0) showVoiceLength(duration - time);
    }

    private void startVoiceAnimation() {
        voiceIcon.setImageResource(R.drawable.txc_anim_chat_card_voice_u2);
        // The drawable is read back after setImageResource so the AnimationDrawable that was just
        // installed can be started.
        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        voiceAnimation.start();
    }

    private void stopVoiceAnimation() {
        // A static frame replaces the animation, and the label returns to the full duration.
        voiceIcon.setImageResource(R.drawable.txc_ic_message_card_voice_playing_3_u2);
        showVoiceLength(duration);
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
    }

    private void showVoiceLength(int length) {
        // The length is inserted into the txc_message_voice_length format string.
        lengthView.setText(String.format(context.getString(R.string.txc_message_voice_length), length));
    }
}
