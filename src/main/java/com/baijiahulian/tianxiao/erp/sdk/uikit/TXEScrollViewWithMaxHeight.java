/*
 * A ScrollView whose height is capped at a size read from an XML attribute, so its content scrolls
 * once it grows past that cap.
 */
package com.baijiahulian.tianxiao.erp.sdk.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.baijiahulian.tianxiao.erp.sdk.R;

/**
 * 最大高度可指定的ScrollView
 */

public class TXEScrollViewWithMaxHeight extends ScrollView {

    /**
     * Falls back to 400 pixels when sv_max_height is not set.
     */
    private int maxHeight;

    public TXEScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TXEScrollViewWithMaxHeight,
                                                               defStyleAttr, 0);
        if (attributes.hasValue(R.styleable.TXEScrollViewWithMaxHeight_sv_max_height)) {
            // The 400 default here is never used, since hasValue has already confirmed the
            // attribute is set.
            maxHeight = attributes.getDimensionPixelSize(R.styleable.TXEScrollViewWithMaxHeight_sv_max_height,
                                                         400);
        } else {
            maxHeight = 400;
        }
        attributes.recycle();
    }

    public TXEScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded and replaced with AT_MOST maxHeight, so the view
        // is never taller than maxHeight and shrinks to shorter content.
        int newHeight = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeight);
    }
}
