package unnamed;

import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXHistoryConsultActivity;

/**
 * Asks for the next history page while the last page said there is more.
 */
public class HistoryLoadMoreListener implements AbsListView.IOnLoadMore {
    private final TXHistoryConsultActivity.HistoryFragment fragment;

    public HistoryLoadMoreListener(TXHistoryConsultActivity.HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.hasMore) {
            fragment.loadHistory();
        }
    }
}
