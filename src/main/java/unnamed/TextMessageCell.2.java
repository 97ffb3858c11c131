package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCFullScreenTextActivity;
import com.baijiahulian.tianxiao.crm.sdk.uikit.TXCRichTextView;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

/**
 * Description :文本消息
 */
public class TextMessageCell extends SendingMessageCell {

    public TXCRichTextView contentView;
    private GestureDetector gestureDetector;

    public TextMessageCell(Context context, MessageEventListener listener, MessageInfoProvider provider) {
        super(context, listener, provider);
    }

    @Override
    public void bindData(TXIMMessageModel model, boolean isPaused) {
        super.bindData(model, isPaused);
        if (model != null) {
            bindContent(model);
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_message_send_txt_u2;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        contentView = (TXCRichTextView) view.findViewById(R.id.tv_content);
    }

    private void bindContent(final TXIMMessageModel message) {
        TextMessageContent msgContent = (TextMessageContent) message.getContent();
        contentView.setText(msgContent.text);
        // Rebuilt on every bind. The touch listener reads the field, so it always uses the
        // detector for the current message.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // This also fires on the first tap of a double tap, so a double tap reports a
                // content click before opening full screen.
                if (listener != null)
                    listener.onContentClick(message, contentView);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Opens the text as currently displayed by the view.
                String content = contentView.getText().toString();
                TXCFullScreenTextActivity.start(context, content);
                return true;
            }
        });
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each event goes to the view's own handling and then to the detector. Returning
                // true keeps the rest of the gesture coming to this listener.
                contentView.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }
}
