/*
 * Stacks children vertically in child order, each spanning the full width, with their top and
 * bottom margins as gaps. onMeasure sums the same heights and margins that onLayout then walks,
 * and both cast child layout params to FrameLayout.LayoutParams, so every child must carry that
 * type.
 */
package com.dralania.org.sdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class TestLayout extends FrameLayout{

    private static final String TAG = TestLayout.class.getSimpleName();
    public TestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        int measuredWidth = getMeasuredWidth();
        // Example: top padding 10, bottom padding 0, and children 50 and 30 high with 5 px top and
        // bottom margins give 10+60+40 = 110.
        int measuredHeight = getPaddingTop() + getPaddingBottom();
        for(int index = 0; index < count; index++){
            int preMargin = 0, nextMargin = 0;
            measuredHeight += getChildAt(index).getMeasuredHeight();
            preMargin = ((FrameLayout.LayoutParams)getChildAt(index).getLayoutParams()).topMargin;
            nextMargin = ((FrameLayout.LayoutParams)getChildAt(index).getLayoutParams()).bottomMargin;
            measuredHeight += (preMargin + nextMargin);

        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.v(TAG, "view:" + hashCode() + " l:" + l + " t:" + t + " r:" + r + " b:" + b);
        int baseTop = getPaddingTop();
        for(int index = 0; index < getChildCount(); index++){
            int preMargin = 0, nextMargin = 0;
            View child = getChildAt(index);
            preMargin = ((FrameLayout.LayoutParams)child.getLayoutParams()).topMargin;
            nextMargin = ((FrameLayout.LayoutParams)child.getLayoutParams()).bottomMargin;
            int top = baseTop + preMargin;
            // Each child spans the full width of this layout; horizontal margins
            // and padding are not applied.
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
            Log.v(TAG, "child" + index + " top:" + top);
            // The next child starts below this one's bottom margin; in the example above the
            // second child's top is 10+5+50+5+5 = 75.
            baseTop = top + child.getMeasuredHeight() + nextMargin;
        }
    }
}
