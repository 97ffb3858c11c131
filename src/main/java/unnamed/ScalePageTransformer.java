/*
 * Shrinks and fades ViewPager pages as they move off center, pivoting on the edge that faces the
 * center page.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    private float scale = 0.8F;
    private float alpha = 0.7F;

    @Override
    public void transformPage(View page, float position) {
        // Example: position 0 gives scale and alpha 1. Position -1 or 1 gives scale 0.8 and alpha
        // 0.7, changing linearly in between.
        float scaleFactor = position<0? (1+(1-scale)*position) : (1+(scale-1)*position);
        float alphaFactor = position<0? (1+(1-alpha)*position) : (1+(alpha-1)*position);

        if(position < 0) {
            ViewCompat.setPivotX(page, page.getWidth());
            ViewCompat.setPivotY(page, page.getHeight() / 2);
        }else{
            ViewCompat.setPivotX(page, 0);
            ViewCompat.setPivotY(page, page.getHeight() / 2);
        }
        ViewCompat.setScaleX(page, scaleFactor);
        ViewCompat.setScaleY(page, scaleFactor);
        ViewCompat.setAlpha(page, Math.abs(alphaFactor));
    }
}
