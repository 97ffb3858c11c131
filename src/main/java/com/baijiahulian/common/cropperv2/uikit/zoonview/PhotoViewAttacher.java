package com.baijiahulian.common.cropperv2.uikit.zoonview;

import android.view.View;

/**
 * Gesture support of the zoomable PhotoView: the listener of single taps on the picture.
 */
public class PhotoViewAttacher {

    /**
     * A single tap on the view, at the tapped position in the view's coordinates.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private PhotoViewAttacher() {
    }
}
