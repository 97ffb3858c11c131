package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageProcessor;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

/**
 * Description :图片消息
 */
public class ImageMessageCell extends SendingMessageCell {

    public CommonImageView imageView;

    public ImageMessageCell(Context context, MessageEventListener listener, MessageInfoProvider provider) {
        super(context, listener, provider);
    }

    @Override
    public void bindData(final TXIMMessageModel model, boolean isPaused) {
        super.bindData(model, isPaused);
        if (model != null) {
            ImageContent msgContent = (ImageContent) model.getContent();
            // The image is shaped with bubbleProcessor, which draws through buildBubblePath.
            ConsultMessageHelper.bindImageMessage(context, imageView, msgContent, bubbleProcessor);
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_message_send_image_u2;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        imageView = (CommonImageView) view.findViewById(R.id.iv_content);
    }

    /**
     * Draws source onto dest clipped to the bubble outline. Canvas needs dest to be mutable, and
     * dest should match the source size. CLAMP only affects pixels outside the source bounds.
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
            return source;
        }
    };

    /**
     * Outline of the sent-image bubble: a rounded body ending at x = w - arrowWidth, with a
     * triangle arrow on the right edge whose tip reaches x = w.
     */
    public Path buildBubblePath(int w, int h) {
        final int radius = DisplayUtils.dip2px(context, 3); //圆角半径
        final int arrowTop = DisplayUtils.dip2px(context, 16);     //三角上边到顶部的距离
        final int arrowWidth = DisplayUtils.dip2px(context, 4.5f);    //三角宽度
        final int arrowHeight = DisplayUtils.dip2px(context, 8);     //三角高度
        final int arrowInner = DisplayUtils.dip2px(context, -4);    //三角顶点相对上边的纵向偏移（取负值）

        Path path = new Path();
        // Traced clockwise from the end of the top-left corner arc.
        path.moveTo(radius, 0);
        path.lineTo(w, 0);
        path.arcTo(new RectF(w - radius * 2 - arrowWidth, 0, w - arrowWidth, radius * 2), 270, 90);
        path.lineTo(w - arrowWidth, arrowTop);
        // The tip sits at arrowTop - arrowInner, i.e. 16dp + 4dp = 20dp from the top. The base
        // spans 16dp to 24dp.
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
