package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Tabbed pages whose tab row sits inside a title layout of the subclass (getTabLayoutId, e.g.
 * back and search buttons around the tabs); with no layout it is BaseTabFragment2 as it is.
 */
public class BaseTabPagerFragment extends BaseTabFragment2 {

    /** Title layout that takes the tab row between its first and second child; 0 for none. */
    protected int getTabLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        int layoutId = getTabLayoutId();
        if (layoutId != 0 && root instanceof LinearLayout) {
            LinearLayout column = (LinearLayout) root;
            View title = inflater.inflate(layoutId, column, false);
            ViewGroup.LayoutParams stripParams = tabStrip.getLayoutParams();
            column.removeView(tabStrip);
            if (title instanceof LinearLayout) {
                LinearLayout row = (LinearLayout) title;
                row.addView(tabStrip, Math.min(1, row.getChildCount()), new LinearLayout.LayoutParams(0, stripParams.height, 1f));
            } else if (title instanceof ViewGroup) {
                ((ViewGroup) title).addView(tabStrip, stripParams);
            }
            column.addView(title, 0);
        }
        return root;
    }
}
