package unnamed;

import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMPartyListActivity;

/**
 * Asks the party list for its next page.
 */
public class PartyLoadMoreListener implements AbsListView.IOnLoadMore {

    private final TXMPartyListActivity activity;

    public PartyLoadMoreListener(TXMPartyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadParties();
    }
}
