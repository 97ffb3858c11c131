package com.dralania.org.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that notices the soft keyboard by its own height: shrinking means the keyboard
 * opened, growing back means it closed. The listener gets the state with the old and new height.
 */
public class InputMethodRelativeLayout extends RelativeLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(boolean isOpen, int oldHeight, int newHeight);
    }

    private OnSizeChangedListener sizeChangedListener;

    public InputMethodRelativeLayout(Context context) {
        super(context);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSizeChangedListenner(OnSizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null && oldh > 0 && oldw == w && h != oldh) {
            sizeChangedListener.onSizeChanged(h < oldh, oldh, h);
        }
    }
}
