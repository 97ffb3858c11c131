package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports the soft keyboard from its own size changes: a shrink of more than
 * a quarter of the old height means the keyboard was shown, a growth by as much means it was
 * hidden, and any other change is passed on as is. The height given is the size difference.
 */
public class TXResizeLayout extends RelativeLayout {

    private OnResizeListener onResizeListener;

    public TXResizeLayout(Context context) {
        super(context);
    }

    public TXResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXResizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.onResizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onResizeListener == null || oldh == 0 || h == oldh) {
            return;
        }
        int threshold = Math.max(h, oldh) / 4;
        if (oldh - h > threshold) {
            onResizeListener.onResizeShow(oldh - h);
        } else if (h - oldh > threshold) {
            onResizeListener.onResizeHide(h - oldh);
        } else {
            onResizeListener.onResizeChanged(Math.abs(h - oldh));
        }
    }

    public interface OnResizeListener {
        void onResizeShow(int viewHeight);

        void onResizeHide(int viewHeight);

        void onResizeChanged(int viewHeight);
    }
}
