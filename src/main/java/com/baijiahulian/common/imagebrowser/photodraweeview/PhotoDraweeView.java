package com.baijiahulian.common.imagebrowser.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.baijiahulian.common.image.CommonImageView;

/**
 * Drawee view of one photo that can be zoomed with two fingers (1x to 3x) or a double tap. A
 * single tap goes to the OnPhotoTapListener with the tap's place as fractions of the view.
 */
public class PhotoDraweeView extends CommonImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;
    private float scale = 1f;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor(), false);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null && getWidth() > 0 && getHeight() > 0) {
                    photoTapListener.onPhotoTap(PhotoDraweeView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(scale > MIN_SCALE ? MIN_SCALE : 2f, true);
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** The photo's size is known: the view keeps its aspect ratio. */
    public void update(int imageWidth, int imageHeight) {
        if (imageWidth > 0 && imageHeight > 0) {
            setAspectRatio((float) imageWidth / imageHeight);
        }
    }

    /** Zooms to scale (kept between 1x and 3x), animated or at once. */
    public void setScale(float scale, boolean animate) {
        this.scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        if (animate) {
            animate().scaleX(this.scale).scaleY(this.scale).setDuration(200).start();
        } else {
            setScaleX(this.scale);
            setScaleY(this.scale);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= tapDetector.onTouchEvent(event);
        if (scale > MIN_SCALE || event.getPointerCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }
}
