package com.baijiahulian.common.imagebrowser.photodraweeview;

import android.view.View;

/** Told a single tap on the photo, at x and y given as fractions (0 to 1) of the photo's size. */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
