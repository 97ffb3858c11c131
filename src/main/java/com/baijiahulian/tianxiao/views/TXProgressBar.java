package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The app's spinning progress indicator. */
public class TXProgressBar extends ProgressBar {

    public TXProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public TXProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public TXProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setIndeterminate(true);
    }
}
