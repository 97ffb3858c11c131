/*
 * Image view that passes the height spec for both axes, so its width follows the height
 * constraint, e.g. an exact 80 px height gives 80 by 80.
 */
package com.dralania.org.sdk.views;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiahulian.common.image.CommonImageView;

public class SquareImageView extends CommonImageView {
    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
