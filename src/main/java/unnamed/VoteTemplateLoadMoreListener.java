package unnamed;

import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.tianxiao.marketing.sdk.ui.vote.TXMVoteTemplateListActivity;

/**
 * Asks for the next page of vote templates while the last page said there is more.
 */
public class VoteTemplateLoadMoreListener implements AbsListView.IOnLoadMore {

    private final TXMVoteTemplateListActivity activity;

    public VoteTemplateLoadMoreListener(TXMVoteTemplateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.hasMore()) {
            activity.loadTemplates();
        }
    }
}
