/*
 * A CoordinatorLayout that ignores touches reaching its own onTouchEvent until
 * setHeaderAreaTouchScroll(true) is called. The flag starts false.
 */
package com.baijiahulian.tianxiao.uikit;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TXCoordinatorLayout extends CoordinatorLayout {
    /**
     * Header区域是否支持直接滚动
     */
    private boolean headerAreaTouchScroll;

    public TXCoordinatorLayout(Context context) {
        super(context);
    }

    public TXCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getHeaderAreaTouchScroll() {
        return headerAreaTouchScroll;
    }

    public void setHeaderAreaTouchScroll(boolean enabled) {
        headerAreaTouchScroll = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits: with the flag off, CoordinatorLayout's own handling never runs
        // and false is returned, so the event is not consumed here.
        return getHeaderAreaTouchScroll() && super.onTouchEvent(ev);
    }
}
