package com.baijiahulian.tianxiao.welive.sdk.uikit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Discussion list laid over the live picture: older messages fade out at the top edge, and
 * touches on the empty part of the list reach the picture below.
 */
public class TXWLDiscussRecyclerView extends RecyclerView {

    public TXWLDiscussRecyclerView(Context context) {
        this(context, null);
    }

    public TXWLDiscussRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXWLDiscussRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalFadingEdgeEnabled(true);
        setFadingEdgeLength((int) (40 * context.getResources().getDisplayMetrics().density));
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN && findChildViewUnder(e.getX(), e.getY()) == null) {
            return false;
        }
        return super.onTouchEvent(e);
    }
}
