package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

/**
 * Centered system hint of the consult chat (message type 6 and notifications of an unknown kind):
 * the time label and the hint text, with no avatar.
 */
public class HintMessageCell extends BaseMessageCell {

    public TextView contentView;

    public HintMessageCell(Context context, MessageEventListener listener) {
        super(context, listener);
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_message_hint_u2;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        contentView = (TextView) view.findViewById(R.id.tv_content);
    }

    @Override
    public void bindData(TXIMMessageModel model, boolean changed) {
        super.bindData(model, changed);
        if (model == null) {
            return;
        }
        MessageContent content = model.getContent();
        String text = null;
        if (content instanceof NotificationMessage) {
            text = ((NotificationMessage) content).text;
        } else if (content instanceof TextMessageContent) {
            text = ((TextMessageContent) content).text;
        }
        contentView.setText(text);
    }
}
