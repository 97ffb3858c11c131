package unnamed;

import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.activity.VisitorListActivity;

/**
 * Load-more of the visitor list: requests the page the fragment is at (VisitorCallback moves the
 * page on after each page that came).
 */
public class VisitorLoadMoreListener implements AbsListView.IOnLoadMore {

    private final VisitorListActivity.VisitorFragment fragment;

    public VisitorLoadMoreListener(VisitorListActivity.VisitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        VisitorListActivity.VisitorFragment.reloadData(fragment);
    }
}
