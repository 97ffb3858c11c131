package unnamed;

import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.tianxiao.erp.sdk.signup.ui.TXECashRosterListSearchActivity;

/**
 * Loads the next page of roster search results when the list reaches its end, unless a request
 * is already running or nothing was searched yet.
 */
public class SearchLoadMoreListener implements AbsListView.IOnLoadMore {
    private final TXECashRosterListSearchActivity.CashRosterSearchFragment fragment;

    public SearchLoadMoreListener(TXECashRosterListSearchActivity.CashRosterSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.loading || fragment.keyword == null) {
            return;
        }
        fragment.loading = true;
        fragment.loadPage();
    }
}
