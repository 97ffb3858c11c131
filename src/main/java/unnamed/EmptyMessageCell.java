/*
 * Shows messages of unknown type in the text layout. The base class binds the time, sender and
 * send status, and the content then shows a fixed placeholder string instead of any message body.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;

/**
 * 未知类型消息
 */
public class EmptyMessageCell extends MessageCell {
    private TextView textView;

    public EmptyMessageCell(CellActionListener longClickListener) {
        super(longClickListener);
    }

    @Override
    public void bindData(TXWLMessageModel message, boolean islast) {
        super.bindData(message, islast);

        if (message != null) {
            textView.setText(R.string.txwl_message_unknow_type_tip);
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txwl_item_message_text;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        textView = (TextView) view.findViewById(R.id.tv_content);
    }
}
