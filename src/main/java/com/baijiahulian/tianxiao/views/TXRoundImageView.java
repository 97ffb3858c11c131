package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.baijiahulian.common.image.CommonImageView;
import com.facebook.drawee.generic.RoundingParams;

/** CommonImageView that shows its image with rounded corners (4dp). */
public class TXRoundImageView extends CommonImageView {

    public TXRoundImageView(Context context) {
        super(context);
        roundCorners();
    }

    public TXRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundCorners();
    }

    public TXRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        roundCorners();
    }

    private void roundCorners() {
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }
}
