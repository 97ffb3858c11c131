package unnamed;

import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw.TXMLuckDrawTemplateListActivity;

/**
 * Asks for the next page of luck draw templates while the last page said there is more.
 */
public class TemplateLoadMoreListener implements AbsListView.IOnLoadMore {

    private final TXMLuckDrawTemplateListActivity activity;

    public TemplateLoadMoreListener(TXMLuckDrawTemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.hasMore()) {
            activity.loadData();
        }
    }
}
