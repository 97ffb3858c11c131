package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

/**
 * Row of the consult chat (ConsultMessageHelper.createHolder). Every row may show a time label
 * (hidden within five minutes of the previous message) and the sender's avatar; the screen gives
 * the names, avatars and previous messages through MessageInfoProvider and hears taps through
 * MessageEventListener.
 */
public abstract class BaseMessageCell implements Cell<TXIMMessageModel> {

    /** What the chat screen knows about the messages it shows. */
    public interface MessageInfoProvider {
        /** Name shown for the sender of the message. */
        String getDisplayName(TXIMMessageModel message);

        /** Avatar url of the sender of the message. */
        String getSubtitle(TXIMMessageModel message);

        /** The message shown just before this one, or null for the first. */
        TXIMMessageModel getDisplayMessage(TXIMMessageModel message);
    }

    /** Taps on a row. */
    public interface MessageEventListener {
        /** The avatar was tapped; sending is true for a row of this side's own messages. */
        void onMessageStateChanged(TXIMMessageModel message, boolean sending);

        /** The failed-send icon was tapped: the message is sent again. */
        void onAvatarClick(TXIMMessageModel message);

        /** The content (text, card, image) was tapped. */
        void onContentClick(TXIMMessageModel message, View anchorView);
    }

    protected Context context;
    protected MessageEventListener listener;
    protected MessageInfoProvider provider;

    public TextView timestampView;
    public ImageView avatarView;

    public BaseMessageCell(Context context, MessageEventListener listener, MessageInfoProvider provider) {
        this.context = context;
        this.listener = listener;
        this.provider = provider;
    }

    public BaseMessageCell(Context context, MessageEventListener listener) {
        this(context, listener, null);
    }

    @Override
    public void attachView(View view) {
        timestampView = (TextView) view.findViewById(R.id.tv_timestamp);
        View avatar = view.findViewById(R.id.iv_avatar);
        avatarView = avatar instanceof ImageView ? (ImageView) avatar : null;
    }

    @Override
    public void bindData(TXIMMessageModel model, boolean changed) {
        if (model == null) {
            return;
        }
        TXIMMessageModel previous = provider == null ? null : provider.getDisplayMessage(model);
        ConsultMessageHelper.bindTimeLabel(model, previous, this);
        ConsultMessageHelper.bindMessageItem(model, this, provider, listener);
    }
}
