package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

/**
 * Row of a message received from the other side: time label and avatar, the sender's name, then
 * the content that the subclass binds in bind.
 */
public abstract class AvatarMessageCell extends BaseMessageCell {

    public TextView nameView;

    public AvatarMessageCell(Context context, MessageEventListener listener, MessageInfoProvider provider) {
        super(context, listener, provider);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        View name = view.findViewById(R.id.tv_name);
        nameView = name instanceof TextView ? (TextView) name : null;
    }

    @Override
    public void bindData(TXIMMessageModel model, boolean changed) {
        super.bindData(model, changed);
        bind(model, changed);
    }

    /** Binds the row to the message; subclasses add their content after calling this. */
    public void bind(TXIMMessageModel messageModel, boolean isGroup) {
        if (messageModel != null && nameView != null && provider != null) {
            nameView.setText(provider.getDisplayName(messageModel));
        }
    }
}
