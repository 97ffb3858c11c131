package com.baijiahulian.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image view of the app, a Fresco drawee view: ImageLoader.displayImage loads into it through a
 * controller, with the placeholder and failure images of the ImageOptions.
 */
public class CommonImageView extends SimpleDraweeView {

    public CommonImageView(Context context) {
        super(ensureFresco(context));
        setHierarchy(getInnerHierarchy(context, null));
    }

    public CommonImageView(Context context, AttributeSet attrs) {
        super(ensureFresco(context), attrs);
        setHierarchy(getInnerHierarchy(context, attrs));
    }

    public CommonImageView(Context context, AttributeSet attrs, int defStyle) {
        super(ensureFresco(context), attrs, defStyle);
        setHierarchy(getInnerHierarchy(context, attrs));
    }

    /** The hierarchy the view draws with; a subclass may give one of its own (rounded, ...). */
    protected GenericDraweeHierarchy getInnerHierarchy(Context context, AttributeSet attrs) {
        return getHierarchy();
    }

    /** Fresco must be initialised before the first drawee view is made. */
    private static Context ensureFresco(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext(), ImageLoader.pipelineConfig(context.getApplicationContext()));
        }
        return context;
    }

    /**
     * The image as now shown, drawn into a bitmap of the view's size; null while no image is
     * loaded or the view has no size yet.
     */
    public Bitmap getBitmap() {
        if (!hasHierarchy() || !getHierarchy().hasImage() || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
