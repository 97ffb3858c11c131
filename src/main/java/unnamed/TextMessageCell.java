/*
 * The top-level cell shows a welive message whose body is an image. It sizes the image view from
 * the body's width and height, keeping the aspect ratio between 40 and 160 dp per side where it
 * can. It loads a local file when there is no URL and the file exists, and otherwise the URL. A
 * tap opens the media browser only when a URL exists. The nested Sending row shows text sent in
 * the consult chat: a single tap goes to the listener and a double tap opens the text full screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCFullScreenTextActivity;
import com.baijiahulian.tianxiao.crm.sdk.uikit.TXCRichTextView;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLImageMessageBodyModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;

import java.io.File;

/**
 * 图片消息
 */
public class TextMessageCell extends MessageCell {
    private CommonImageView image;

    public TextMessageCell(CellActionListener longClickListener) {
        super(longClickListener);
    }

    public TextMessageCell(CellLoadListener resendListener, CellActionListener longClickListener) {
        super(resendListener, longClickListener);
    }

    @Override
    public void bindData(final TXWLMessageModel message, boolean islast) {
        super.bindData(message, islast);
        if (message != null) {
            // The cast requires an image body; any other body type throws ClassCastException.
            TXWLImageMessageBodyModel body = (TXWLImageMessageBodyModel) message.messageBody;
            bindImage(image.getContext(), image, body);

            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onMessageLongClick(v, message);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txwl_item_message_image;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        image = (CommonImageView) view.findViewById(R.id.iv_content);
    }

    private void bindImage(final Context context, final CommonImageView image,
                           final TXWLImageMessageBodyModel body) {
        final String url = body.url;
        final String path = body.filePath;
        int width = body.width;
        int height = body.height;

        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();

        // The ratio is taken from the raw body size before zeros are replaced, so a zero height
        // makes it infinite, or NaN when both sides are zero.
        final float aspectRatio = (float) width / (float) height;
        final int bigWidth = DisplayUtils.dip2px(context, 160);
        final int bigHeight = DisplayUtils.dip2px(context, 160);
        final int minWidth = DisplayUtils.dip2px(context, 40);
        final int minHeight = DisplayUtils.dip2px(context, 40);

        if (width == 0) {
            width = minWidth;
        }

        if (height == 0) {
            height = minHeight;
        }

        // Clamps run in a fixed order: minimum height, minimum width, maximum width, maximum
        // height, each rescaling the other side. If dip2px doubled values, a 1000x500 body (ratio
        // 2) would pass both minimums, hit the width cap at 320, and end at 320x160.
        if (height < minHeight) {
            height = minHeight;
            width = (int) (height * aspectRatio);
        }

        if (width < minWidth) {
            width = minWidth;
            height = (int) (width / aspectRatio);
        }

        if (width > bigWidth) {
            width = bigWidth;
            height = (int) (width / aspectRatio);
        }

        // The height cap runs last, so it can push the width back under the minimum. A 100x2000
        // body (ratio 0.05) becomes 16 wide and 320 high, which is why the view size below is
        // clamped again.
        if (height > bigHeight) {
            height = bigHeight;
            width = (int) (height * aspectRatio);
        }

        // the view is never smaller than the minimum, the decode size keeps the computed one
        lp.width = width < minWidth ? minWidth : width;
        lp.height = height < minHeight ? minHeight : height;

        // The layout params object is updated at once, but setLayoutParams is posted so the resize
        // is applied after the current pass.
        image.post(new Runnable() {
            @Override
            public void run() {
                image.setLayoutParams(lp);
            }
        });

        // The decode size uses the clamped but not floored width and height, which can be smaller
        // than the view.
        ImageOptions options = new ImageOptions.Builder()
                .setImageSize(new ImageOptions.ImageSize(width, height))
                .setImageOnLoading(R.color.TX_CO_BF2)
                .build();
        try {
            // The local file is used only when the URL is empty and the file exists; otherwise the
            // URL is passed, even if it is empty. Any exception from loading is caught and
            // printed, so the row still binds.
            if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(path) && (new File(path)).exists()) {
                ImageLoader.displayImage(new File(path), image, options);
            } else {
                ImageLoader.displayImage(url, image, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        image.setAspectRatio(aspectRatio);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no URL the tap does nothing, even when a local file was shown. The cast
                // requires the context to be an Activity.
                if (!TextUtils.isEmpty(url)) {
                    TXMediaModel model = new TXMediaModel(body.id, url);
                    model.setHeight(body.height);
                    // The browser gets the original body dimensions, not the clamped display size.
                    model.setWidth(body.width);
                    TXMediaBrowserActivity.startFromView((Activity) context, v, model);
                }
            }
        });
    }

    /**
     * Description :文本消息
     * The row for a text this side sent in the consult chat (ConsultMessageHelper.createHolder
     * type 2). The welive row above keeps the top-level name, so this one is nested.
     */
    public static class Sending extends SendingMessageCell {

        public TXCRichTextView contentView;
        private GestureDetector gestureDetector;

        public Sending(Context context, MessageEventListener listener, MessageInfoProvider provider) {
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
            return com.baijiahulian.tianxiao.crm.sdk.R.layout.txc_cell_message_send_txt_u2;
        }

        @Override
        public void attachView(View view) {
            super.attachView(view);
            contentView = (TXCRichTextView) view.findViewById(com.baijiahulian.tianxiao.crm.sdk.R.id.tv_content);
        }

        private void bindContent(final TXIMMessageModel message) {
            TextMessageContent msgContent = (TextMessageContent) message.getContent();
            contentView.setText(msgContent.text);
            // A new detector is built on every bind and captures this bind's message, so taps
            // always report the message currently shown.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // GestureDetector calls this on each tap's release, including the first tap of
                    // a double tap, so a double tap also triggers onContentClick.
                    if (listener != null)
                        listener.onContentClick(message, contentView);
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Reads the view's current text rather than the message content.
                    String content = contentView.getText().toString();
                    TXCFullScreenTextActivity.start(context, content);
                    return true;
                }
            });
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true from the listener would skip the view's own touch handling,
                    // so the event is passed to it directly before the detector sees it.
                    contentView.onTouchEvent(event);
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }
    }
}
