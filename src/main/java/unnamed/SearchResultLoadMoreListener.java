package unnamed;

import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultSearchResultActivity;

public class SearchResultLoadMoreListener implements AbsListView.IOnLoadMore {
    private final TXConsultSearchResultActivity activity;

    public SearchResultLoadMoreListener(TXConsultSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.hasMore) {
            activity.loadConsults();
        }
    }
}
