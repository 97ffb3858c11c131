package unnamed;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baijiahulian.tianxiao.activity.TXGuideActivity;

/**
 * Touch listener of the guide pager: a swipe to the left on the last guide page ends the guide
 * (the activity finishes). Other touches are left to the pager.
 */
public class GuideTouchListener implements View.OnTouchListener {
    private final TXGuideActivity activity;
    private float downX;

    public GuideTouchListener(TXGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewPager pager = TXGuideActivity.getViewPager(activity);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                int last = TXGuideActivity.getGuideImages(activity).length - 1;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop() * 4;
                if (pager != null && pager.getCurrentItem() == last && downX - event.getX() > slop) {
                    activity.finish();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
