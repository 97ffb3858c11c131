/*
 * Shows an activity card message. The superclass bindData runs first, then the card's thumbnail,
 * title and text are filled from the model's NotificationMessage content. A click on the card is
 * reported to the listener as a content click. attachView has to run before bindData, because
 * bindContent and the click wiring write into the views it looks up.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

/**
 * Description :活动卡片消息
 */
public class ActivityMessageCell extends SendingMessageCell {

    public RelativeLayout cardLayout;
    public CommonImageView thumbView;
    public TextView titleView;
    public TextView contentView;
    public TextView contentTitleView;

    public ActivityMessageCell(Context context, MessageEventListener listener, MessageInfoProvider provider) {
        super(context, listener, provider);
    }

    @Override
    public void bindData(final TXIMMessageModel model, boolean isPaused) {
        super.bindData(model, isPaused);
        if (model != null) {
            bindContent(model);
            // A new handler is set on each bind, so a click always reports the model bound last. A
            // null listener turns the click into a no-op.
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
        return R.layout.txc_cell_message_send_activity_u2;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        cardLayout = (RelativeLayout) view.findViewById(R.id.rl_card);
        thumbView = (CommonImageView) view.findViewById(R.id.iv_thumb);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        contentTitleView = (TextView) view.findViewById(R.id.tv_content_title);
    }

    private void bindContent(final TXIMMessageModel message) {
        // The model's content must be a NotificationMessage, otherwise this cast throws
        // ClassCastException.
        NotificationMessage msgContent = (NotificationMessage) message.getContent();
        ImageLoader.displayImage(msgContent.thumb,
                thumbView, ImageOptionsFactory.activityEmptyOptions());
        contentTitleView.setText(msgContent.title);
        contentView.setText(msgContent.text);
    }
}
