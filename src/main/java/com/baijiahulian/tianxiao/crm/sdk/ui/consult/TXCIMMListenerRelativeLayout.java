/*
 * A RelativeLayout that infers keyboard visibility from height changes: a drop in height is
 * reported as the keyboard showing, and any other size change as it hiding. Reports go to the
 * single KeyboardListener set through setListener, and nothing is reported while none is set.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.consult;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TXCIMMListenerRelativeLayout extends RelativeLayout {
    private KeyboardListener listener;

    public TXCIMMListenerRelativeLayout(Context context) {
        super(context);
    }

    public TXCIMMListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXCIMMListenerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (listener == null) {
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);

        // e.g. a height change from 1920 to 1200 reports show; 1200 to 1920, or a width-only
        // change with equal heights, reports hide.
        if (oldh > h) {
            listener.onKeyboardShow();
        } else {
            listener.onKeyboardHide();
        }
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
