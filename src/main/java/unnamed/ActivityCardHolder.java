/*
 * Shows a received card message whose content is a NotificationMessage as a tappable card with a
 * thumbnail, a title line and body text. attachView must run before bind, because bind and
 * renderCard write into the views that attachView looks up. bind fills the card and sends a tap
 * anywhere on the card to the listener's onContentClick with the bound message.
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

public class ActivityCardHolder extends AvatarMessageCell {
    public RelativeLayout cardLayout;
    public CommonImageView thumbView;
    public TextView titleView;
    public TextView contentView;
    public TextView contentTitleView;

    public ActivityCardHolder(Context ctx, MessageEventListener l, MessageInfoProvider p) {
        super(ctx, l, p);
    }

    @Override
    public void bind(final TXIMMessageModel messageModel, boolean isGroup) {
        // The inherited binding runs first. A null model skips both the card rendering and the
        // click handler, so the card then keeps whatever it showed before.
        super.bind(messageModel, isGroup);
        if (messageModel != null) {
            renderCard(messageModel);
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
        // Layout resource id for this cell; every id looked up in attachView has to exist in this
        // layout.
        return R.layout.txc_cell_message_rcv_activity_u2;
    }

    @Override
    public void attachView(View itemView) {
        super.attachView(itemView);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_card);
        thumbView = (CommonImageView) itemView.findViewById(R.id.iv_thumb);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        contentTitleView = (TextView) itemView.findViewById(R.id.tv_content_title);
    }

    private void renderCard(final TXIMMessageModel messageModel) {
        // The cast assumes the content is a NotificationMessage; any other content type throws
        // ClassCastException here.
        NotificationMessage contentModel = (NotificationMessage) messageModel.getContent();
        // Missing or loading thumbnails fall back to the image options from activityEmptyOptions.
        ImageLoader.displayImage(contentModel.thumb, thumbView, ImageOptionsFactory.activityEmptyOptions());
        contentTitleView.setText(contentModel.title);
        contentView.setText(contentModel.text);
    }
}
