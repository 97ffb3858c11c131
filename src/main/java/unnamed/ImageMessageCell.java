/*
 * The top-level cell shows a welive message whose body is text, and it keeps a long press from
 * also counting as a release on the text view. The long-click handler sets longPressed, and the
 * next ACTION_UP in onTouch consumes the event and clears the flag. The nested Sending row draws
 * an image sent in the consult chat, with the bitmap clipped to a bubble outline whose arrow
 * points right.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageProcessor;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLTextMessageBodyModel;

/**
 * 文本消息
 */
public class ImageMessageCell extends MessageCell implements View.OnTouchListener {
    private TextView textView;
    /**
     * Shared by the long-click handler, which sets it, and onTouch, which clears it on the next
     * release.
     */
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
            // The cast requires a text body; any other body type throws ClassCastException here.
            TXWLTextMessageBodyModel body = (TXWLTextMessageBodyModel) message.messageBody;
            textView.setText(body.content);
            textView.setOnTouchListener(this);
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        // The flag is set only when a listener exists, so without one the release
                        // passes through untouched.
                        longPressed = true;
                        longClickListener.onMessageLongClick(v, message);
                    }
                    // Returning true claims the long press even when no listener is set.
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
        // Returning false lets the TextView handle the event itself; down and move always pass
        // through.
        boolean consume = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;

            // The release that ends a long press is consumed once, so the TextView's own handling
            // of that release is skipped, and the flag resets for the next gesture.
            case MotionEvent.ACTION_UP:
                if (longPressed) {
                    longPressed = false;
                    consume = true;
                }
                break;
        }
        return consume;
    }

    /**
     * Description :图片消息
     * The row for an image this side sent in the consult chat (ConsultMessageHelper.createHolder
     * type 4). The welive row above keeps the top-level name, so this one is nested.
     */
    public static class Sending extends SendingMessageCell {

        public CommonImageView imageView;

        public Sending(Context context, MessageEventListener listener, MessageInfoProvider provider) {
            super(context, listener, provider);
        }

        @Override
        public void bindData(final TXIMMessageModel model, boolean isPaused) {
            super.bindData(model, isPaused);
            if (model != null) {
                // The cast requires an ImageContent body; the helper draws it through
                // bubbleProcessor.
                ImageContent msgContent = (ImageContent) model.getContent();
                ConsultMessageHelper.bindImageMessage(context, imageView, msgContent, bubbleProcessor);
            }
        }

        @Override
        public int getCount2() {
            return com.baijiahulian.tianxiao.crm.sdk.R.layout.txc_cell_message_send_image_u2;
        }

        @Override
        public void attachView(View view) {
            super.attachView(view);
            imageView = (CommonImageView) view.findViewById(com.baijiahulian.tianxiao.crm.sdk.R.id.iv_content);
        }

        /**
         * Paints the source as a clamped shader, filling only the bubble path onto dest. Pixels
         * outside the path keep whatever dest already held. The path is sized from the source's
         * width and height.
         */
        private ImageProcessor bubbleProcessor = new ImageProcessor() {
            @Override
            public Bitmap process(Bitmap source, Bitmap dest) {
                int width = source.getWidth();
                int height = source.getHeight();
                Canvas canvas = new Canvas(dest);
                BitmapShader bitmapShader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setShader(bitmapShader);
                Path bubble = buildBubblePath(width, height);
                canvas.drawPath(bubble, paint);
                return dest;
            }
        };

        /**
         * Traces one closed outline: the top edge, the top-right corner inset by arrowWidth, down
         * to arrowTop, out to a tip on the right edge, back in, down to the bottom-right corner,
         * along the bottom, then the bottom-left and top-left corners. If dip2px doubled values,
         * radius would be 6, the arrow base would run from y=32 to y=48, and the tip would sit at
         * (w, 40), since arrowInner is negative.
         */
        public Path buildBubblePath(int w, int h) {
            final int radius = DisplayUtils.dip2px(context, 3); //圆角半径
            final int arrowTop = DisplayUtils.dip2px(context, 16);     //三角上边到顶部的距离
            final int arrowWidth = DisplayUtils.dip2px(context, 4.5f);    //三角宽度
            final int arrowHeight = DisplayUtils.dip2px(context, 8);     //三角高度
            final int arrowInner = DisplayUtils.dip2px(context, -4);    //三角顶点相对上边的纵向偏移（取负值）

            Path path = new Path();
            path.moveTo(radius, 0);
            path.lineTo(w, 0);
            path.arcTo(new RectF(w - radius * 2 - arrowWidth, 0, w - arrowWidth, radius * 2), 270, 90);
            path.lineTo(w - arrowWidth, arrowTop);
            path.lineTo(w, arrowTop - arrowInner); //三角顶点
            path.lineTo(w - arrowWidth, arrowTop + arrowHeight);
            path.lineTo(w - arrowWidth, h - radius);
            path.arcTo(new RectF(w - radius * 2 - arrowWidth, h - radius * 2, w - arrowWidth, h), 0, 90);
            path.lineTo(0, h);
            path.arcTo(new RectF(0, h - radius * 2, 0 + radius * 2, h), 90, 90);
            path.lineTo(0, 0);
            path.arcTo(new RectF(0, 0, radius * 2, radius * 2), 180, 90);
            path.close();
            return path;
        }
    }
}
