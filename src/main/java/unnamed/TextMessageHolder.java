/*
 * Shows a received text message in a rich text view and splits taps into two gestures. A single
 * tap reports onContentClick, and a double tap opens the text full screen. A GestureDetector built
 * in renderText reads every touch that the view's touch listener also forwards to the view itself.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCFullScreenTextActivity;
import com.baijiahulian.tianxiao.crm.sdk.uikit.TXCRichTextView;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

public class TextMessageHolder extends AvatarMessageCell {

    public TXCRichTextView contentView;
    /**
     * Rebuilt on each bind, so its handlers refer to the most recently bound message.
     */
    private GestureDetector gestureDetector;

    public TextMessageHolder(Context ctx, MessageEventListener l, MessageInfoProvider p) {
        super(ctx, l, p);
    }

    @Override
    public void bind(final TXIMMessageModel messageModel, boolean isGroup) {
        super.bind(messageModel, isGroup);
        if (messageModel != null) {
            renderText(messageModel);
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_message_rcv_txt_u2;
    }

    @Override
    public void attachView(View itemView) {
        super.attachView(itemView);
        contentView = (TXCRichTextView) itemView.findViewById(R.id.tv_content);
    }

    private void renderText(final TXIMMessageModel messageModel) {
        // The cast requires TextMessageContent; a null model never reaches here because bind
        // checks first.
        TextMessageContent contentModel = (TextMessageContent) messageModel.getContent();
        contentView.setText(contentModel.text);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // onSingleTapUp fires on the release of every tap, so the first tap of a double
                // tap also reports a content click.
                if (listener != null) listener.onContentClick(messageModel, contentView);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                String text = contentView.getText().toString();
                // Opens the text the view currently displays, not the raw model text.
                TXCFullScreenTextActivity.start(context, text);
                return true;
            }
        });
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The view gets each event first, so its own rich-text touch handling still runs.
                // Returning true keeps the whole gesture in this listener.
                contentView.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }
}
