/*
 * Lays out child views left to right in rows, starting a new row whenever the next child would
 * overflow the view's width. onMeasure and onLayout run the same row-breaking walk with the same
 * spacing, so the height measured matches where children are placed. onClick forwards the clicked
 * view and its tag to the registered listener.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiahulian.common.utils.DisplayUtils;

/**
 * 类说明：可以自动换行的view
 */
public class AutoBreakView extends FrameLayout implements View.OnClickListener {
    /**
     * Static, so all instances share one value; every constructor call overwrites it with 4 dp in
     * pixels.
     */
    private static int           spacing  = 6;                  // item间隔
    private OnTagItemClickListener listener = null;

    public interface OnTagItemClickListener {
        void onTagClick(View item, Object data);
    }

    public AutoBreakView(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        initSpacing(ctx);
    }

    private void initSpacing(Context ctx) {
        float density = DisplayUtils.getScreenDensity(ctx);
        spacing = (int) (4 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures the children first, so their measured sizes are ready below, and
        // the width it picks becomes the wrap limit.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int childCount = getChildCount();
        final int maxWidth = getMeasuredWidth();
        int measurePad = spacing + getPaddingLeft();
        int measureHeight = spacing + getPaddingTop() + getPaddingBottom();
        if (childCount > 0) {
            // The first row is counted here; the loop adds a row each time it wraps, using the
            // height of the child that starts that row.
            measureHeight += spacing + getChildAt(0).getMeasuredHeight();
        }
        for (int i = 0; i < childCount; i++) {
            // Example with spacing 8, no padding, width 200 and children 60 wide: child 0 reaches
            // 76, child 1 reaches 144, child 2 would need 212 and wraps, so three children give a
            // height of 8 + 2 × (8 + h).
            if (measurePad + getChildAt(i).getMeasuredWidth() + spacing > maxWidth) {
                measurePad = spacing + getPaddingLeft();
                measureHeight += spacing + getChildAt(i).getMeasuredHeight();
            }
            measurePad += spacing + getChildAt(i).getMeasuredWidth();
        }
        int msureWidth = getMeasuredWidth();
        int msureHeight = measureHeight;
        setMeasuredDimension(msureWidth, msureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        int childLeftPad = spacing + getPaddingLeft();
        int childTopPad = spacing + getPaddingTop();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Same test as in onMeasure, so rows break at the same children.
            if ((childLeftPad + child.getMeasuredWidth() + spacing) > getMeasuredWidth()) {
                childLeftPad = spacing + getPaddingLeft();
                childTopPad = childTopPad + spacing + child.getMeasuredHeight();
            }
            child.layout(childLeftPad, childTopPad, childLeftPad + child.getMeasuredWidth(), childTopPad + child.getMeasuredHeight());
            childLeftPad = childLeftPad + child.getMeasuredWidth() + spacing;
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onTagClick(v, v.getTag());
        }
    }

    public void setOnTagItemClickListener(OnTagItemClickListener listener) {
        this.listener = listener;
    }
}
