/*
 * A GridView whose measured height covers all its rows because it replaces the height limit from
 * its parent.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 以很大的 AT_MOST heightSpec 进行测量，实现按照内容进行高度控制的GridView
 */
public class WrapContentGridView extends GridView {

    public WrapContentGridView(Context context) {
        super(context);
    }

    public WrapContentGridView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WrapContentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int spec, int heightSpec) {
        // The width spec passes through; Integer.MAX_VALUE >> 2 fits in the 30 size bits of a
        // MeasureSpec, whereas MAX_VALUE itself would spill into the mode bits.
        super.onMeasure(spec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
