package com.baijiahulian.common.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Result of one ImageLoader.displayImage call: the decoded bitmap (null when the pipeline keeps it
 * to itself) with its size, or the error.
 */
public interface IImageLoadListener {
    void onSuccess(String url, View view, Bitmap bitmap, int width, int height);

    void onFailed(String url, View view, ImageLoadError error);
}
