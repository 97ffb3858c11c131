/*
 * Avatar image view that crops its picture to a circle by returning a Fresco drawee hierarchy with
 * round-as-circle rounding from the base view's hierarchy hook.
 */
package com.baijiahulian.tianxiao.core.sdk.uikit.avatar;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiahulian.common.image.CommonImageView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

public class TXAvatarView extends CommonImageView {

    public TXAvatarView(Context context) {
        this(context, null);
    }

    public TXAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reuses the hierarchy if one already exists and only updates its rounding; otherwise builds a
     * new one. Either way the result rounds as a circle.
     */
    @Override
    protected GenericDraweeHierarchy getInnerHierarchy(Context context, AttributeSet attrs) {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);

        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy == null) {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources()).setRoundingParams(roundingParams).build();
        } else {
            hierarchy.setRoundingParams(roundingParams);
        }
        return hierarchy;
    }
}
