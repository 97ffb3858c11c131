package unnamed;

import com.dralania.org.sdk.activity.MyMoneyActivity;

/**
 * Scrolling of the money screen: the balance header goes away first when scrolling down; going
 * back up waits until the records list is at its top.
 */
public class ScrollableDelegate implements CanScrollVerticallyDelegate {

    private final MyMoneyActivity activity;

    public ScrollableDelegate(MyMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canScrollDelegate(int direction, int offset) {
        if (direction > 0) {
            return true;
        }
        return !MyMoneyActivity.getDetailFragment(activity).canScrollVertically(direction);
    }

    @Override
    public boolean isScrollEnabled(int direction) {
        return true;
    }
}
