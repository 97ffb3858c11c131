package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLTextMessageBodyModel;

/**
 * 文本消息
 */
public class ImageMessageCell extends MessageCell implements View.OnTouchListener {
    /**
     * Shows a text message body. The cell also listens to touches to handle the release that
     * follows a long press.
     */
    private TextView textView;
    private boolean longPressed;

    public ImageMessageCell(CellActionListener longClickListener) {
        super(longClickListener);
    }

    public ImageMessageCell(CellLoadListener resendListener, CellActionListener longClickListener) {
        super(resendListener, longClickListener);
    }

    @Override
    public void bindData(final TXWLMessageModel message, boolean islast) {
        super.bindData(message, islast);

        if (message != null) {
            TXWLTextMessageBodyModel body = (TXWLTextMessageBodyModel) message.messageBody;
            textView.setText(body.content);
            textView.setOnTouchListener(this);
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        // Set only when a listener actually handled the long press.
                        longPressed = true;
                        longClickListener.onMessageLongClick(v, message);
                    }
                    return true;
                }
            });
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

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consume = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;

            // The release after a handled long press is consumed, so the TextView does not also
            // treat it as a tap. The flag is cleared for the next gesture.
            case MotionEvent.ACTION_UP:
                if (longPressed) {
                    longPressed = false;
                    consume = true;
                }
                break;
        }
        // Every other event returns false, which leaves normal handling, including long-press
        // detection, to the view.
        return consume;
    }
}
