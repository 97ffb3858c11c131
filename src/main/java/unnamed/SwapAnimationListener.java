package unnamed;

import android.view.animation.Animation;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXEEditCourseCategoryActivity;

import java.util.Collections;

/**
 * When the swap animation of two category rows ends, swaps the two items in the list and redraws
 * it, so the rows settle in their new places.
 */
public class SwapAnimationListener implements Animation.AnimationListener {
    private final TXEEditCourseCategoryActivity.CategoryListAdapter adapter;
    private final int end;
    private final int start;

    public SwapAnimationListener(TXEEditCourseCategoryActivity.CategoryListAdapter adapter, int end, int start) {
        this.adapter = adapter;
        this.end = end;
        this.start = start;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Collections.swap(adapter.getItems(), start, end);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
