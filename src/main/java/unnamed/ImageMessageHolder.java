/*
 * Shows a received image message, clipped to a speech-bubble outline before display. bind passes
 * the ImageContent and roundProcessor to ConsultMessageHelper.bindImageMessage. roundProcessor
 * paints the source bitmap into the target bitmap through a BitmapShader, filling only the path
 * from buildBubblePath. Target pixels outside that outline are left as they were.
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
import android.view.View;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageProcessor;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;

public class ImageMessageHolder extends AvatarMessageCell {
    public CommonImageView imageView;

    /**
     * Paints the source bitmap onto bmp, using the source's own width and height for the outline.
     * CLAMP repeats edge pixels wherever the path reaches past the source, and anti-aliasing
     * smooths the curved corners.
     */
    private ImageProcessor roundProcessor = new ImageProcessor() {
        @Override
        public Bitmap process(Bitmap bitmap, Bitmap bmp) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Canvas canvas = new Canvas(bmp);
            final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            canvas.drawPath(buildBubblePath(width, height), paint);
            return bmp;
        }
    };

    public ImageMessageHolder(Context ctx, MessageEventListener l, MessageInfoProvider p) {
        super(ctx, l, p);
    }

    @Override
    public void bind(final TXIMMessageModel messageModel, boolean isGroup) {
        super.bind(messageModel, isGroup);
        if (messageModel != null) {
            // The cast requires ImageContent; a null model skips binding entirely.
            ImageContent imageContent = (ImageContent) messageModel.getContent();
            ConsultMessageHelper.bindImageMessage(context, imageView, imageContent, roundProcessor);
        }
    }

    @Override
    public int getCount2() {
        // Layout resource id for this cell; it must contain iv_content.
        return R.layout.txc_cell_message_rcv_image_u2;
    }

    @Override
    public void attachView(View itemView) {
        super.attachView(itemView);
        imageView = (CommonImageView) itemView.findViewById(R.id.iv_content);
    }

    /**
     * Builds a rectangle with 3dp rounded corners whose left edge is set in by arrowOffset, plus a
     * small arrow whose tip touches x=0. If dip2px gives 2px per dp, radius is 6 and the arrow
     * base runs from y 32 down to y 32+16=48. The tip then sits at y 32-(-8)=40.
     */
    public Path buildBubblePath(int width,int height){
        int radius=DisplayUtils.dip2px(context,3);
        int marginTop=DisplayUtils.dip2px(context,16);
        int arrowOffset=DisplayUtils.dip2px(context,4.5f);
        int arrowY=DisplayUtils.dip2px(context,8);
        // Because this value is negative, marginTop - arrowHeight below puts the arrow tip lower
        // than marginTop, between the two base points.
        int arrowHeight=DisplayUtils.dip2px(context,-4);
        Path path=new Path();
        path.moveTo(radius+arrowOffset,0);
        path.lineTo(width,0);
        path.arcTo(new RectF(width-radius*2,0,width,radius*2),270,90);
        path.lineTo(width,height-radius);
        path.arcTo(new RectF(width-radius*2,height-radius*2,width,height),0,90);//右下角
        path.lineTo(arrowOffset,height);//下边
        path.arcTo(new RectF(arrowOffset,height-radius*2,arrowOffset+radius*2,height),90,90);//左下角
        path.lineTo(arrowOffset, marginTop+arrowY);
        path.lineTo(0, marginTop-arrowHeight);
        path.lineTo(arrowOffset,marginTop);
        path.lineTo(arrowOffset,0);
        path.arcTo(new RectF(arrowOffset,0,arrowOffset+radius*2,radius*2),180,90);
        path.close();
        return path;
    }
}
