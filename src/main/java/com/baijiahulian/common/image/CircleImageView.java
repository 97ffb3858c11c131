package com.baijiahulian.common.image;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;

/** CommonImageView that shows its image cut to a circle. */
public class CircleImageView extends CommonImageView {

    public CircleImageView(Context context) {
        super(context);
        makeCircle();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        makeCircle();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        makeCircle();
    }

    private void makeCircle() {
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }
}
