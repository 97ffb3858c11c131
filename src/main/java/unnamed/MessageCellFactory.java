/*
 * Binds voice messages, adding to the base binding a bubble whose width follows the duration, a
 * length label and a play animation. bindData points message.cell back at this row, so outside
 * code holding the message can call updatePlayState. bindData also attaches a fresh
 * AudioPlayClickListener to the message, and a bubble tap runs it unless playGuard reports a lock.
 * Play state shows as the voice icon's animation, started or stopped from bindData by playStatus
 * and from updatePlayState by status codes.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLAudioMessageBodyModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;

/**
 * 语音消息
 */
public class MessageCellFactory extends MessageCell {
    public interface MessageCellListener {
        boolean isLocked();
    }

    private RelativeLayout bubble;
    private TextView lengthText;
    private ImageView voiceIcon;
    /**
     * The message bound most recently; the bubble's tap handler reads it when the tap happens.
     */
    private TXWLMessageModel message;
    private AnimationDrawable animation;
    private MessageCellListener playGuard;

    public MessageCellFactory(CellActionListener longClickListener) {
        super(longClickListener);
    }

    public MessageCellFactory(CellLoadListener resendListener, MessageCellListener playGuard,
                              CellActionListener longClickListener) {
        super(resendListener, longClickListener);
        this.playGuard = playGuard;
    }

    @Override
    public void bindData(final TXWLMessageModel msg, boolean islast) {
        super.bindData(msg, islast);

        if (msg != null) {
            message = msg;
            // This back-reference is what lets code holding only the message reach this row to
            // update its play state.
            message.cell = this;
            final TXWLAudioMessageBodyModel body = (TXWLAudioMessageBodyModel) msg.messageBody;
            setBubbleWidth(bubble.getContext(), bubble, body.duration);
            lengthText.setText(String.format(lengthText.getContext().getString(R.string.txwl_message_voice_length), body.duration));

            // A new listener is created on every bind, built from the service's context, the
            // message, and the body's URL and file path.
            msg.playClickListener = new AudioPlayClickListener(TXWLService.getInstance().getContext(), msg,
                    body.url, body.filePath, msg);

            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no guard every tap plays; with a guard, taps are ignored while isLocked
                    // returns true.
                    if (playGuard != null ? !playGuard.isLocked() : true) {
                        message.playClickListener.onClick(v);
                    }
                }
            });

            // Only playStatus 1 and 5 change the icon; any other value leaves it as the previous
            // bind left it.
            if (msg.playStatus == 1) { // 正在播放
                startVoiceAnimation();
            } else if (msg.playStatus == 5) { // 播放完成
                stopVoiceAnimation();
            }

            // Runs after the base bindStatus, so for statuses 4, 5 and 6 this spinner setting is
            // the one that stays.
            switch (message.getStatus()) {
                case 4:
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                case 5:
                case 6:
                    loadingView.setVisibility(View.GONE);
                    break;
            }

            bubble.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onMessageLongClick(v, msg);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txwl_item_message_audio;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        bubble = (RelativeLayout) view.findViewById(R.id.rl_voice);
        voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
        lengthText = (TextView) view.findViewById(R.id.tv_length);
    }

    /**
     * Widens the bubble by 8 dp per second from 2 to 10 seconds and by 1 dp per second from 10 to
     * 60 seconds, then caps it. For example, 2 s gives 65, 6 s gives 97, 10 s gives 129, 30 s
     * gives 149, and 60 s or more gives 179.
     */
    private void setBubbleWidth(final Context context, final RelativeLayout bubble, int length) {
        int bubbleWidth = 0;
        if (length <= 2) {
            bubbleWidth = DisplayUtils.dip2px(context, 65);
        } else if (length <= 10) {
            bubbleWidth = DisplayUtils.dip2px(context, 65 + 8 * (length - 2));
        } else if (length <= 60) {
            bubbleWidth = DisplayUtils.dip2px(context, 65 + 64 + 1.0f * (length - 10));
        } else {
            bubbleWidth = DisplayUtils.dip2px(context, 65 + 64 + 50);
        }

        final ViewGroup.LayoutParams lp = bubble.getLayoutParams();
        lp.width = bubbleWidth;
        // The layout params object is changed at once, but setLayoutParams is posted so the new
        // width is applied in a later layout pass.
        bubble.post(new Runnable() {
            @Override
            public void run() {
                bubble.setLayoutParams(lp);
            }
        });
    }

    private void startVoiceAnimation() {
        voiceIcon.setImageResource(R.drawable.txwl_anim_message_audio);
        // The animation is kept in a field so stopVoiceAnimation can stop it later; this assumes
        // the drawable resource is an AnimationDrawable.
        animation = (AnimationDrawable) voiceIcon.getDrawable();
        animation.start();
	}
	
	private void stopVoiceAnimation(){
		voiceIcon.setImageResource(R.drawable.txwl_ic_message_audio_playing_3);
		if (animation != null)
			animation.stop();
	}

    /**
     * Status 1 starts the animation, 0 stops it, 2 shows the spinner and hides the status icon, 3
     * hides both views, and 4 hides only the spinner; other values are ignored. These codes differ
     * from the playStatus values that bindData checks.
     */
    public void updatePlayState(int status) {
        if (status == 1) {
            startVoiceAnimation();
        } else if (status == 0) {
            stopVoiceAnimation();
        } else if (status == 2) {
            loadingView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
        } else if (status == 3) {
            loadingView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        } else if (status == 4) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
