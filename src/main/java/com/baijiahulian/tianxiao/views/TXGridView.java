package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid that shows all its rows (WrapContentGridView), for grids inside scrolling screens.
 */
public class TXGridView extends WrapContentGridView {

    public TXGridView(Context context) {
        super(context);
    }

    public TXGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TXGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
