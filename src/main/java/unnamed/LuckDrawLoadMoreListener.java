package unnamed;

import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawListActivity;

/**
 * Asks for the next page of luck draws while the last page said there is more.
 */
public class LuckDrawLoadMoreListener implements AbsListView.IOnLoadMore {

    private final TXMLuckDrawListActivity activity;

    public LuckDrawLoadMoreListener(TXMLuckDrawListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.hasMore()) {
            activity.loadData();
        }
    }
}
