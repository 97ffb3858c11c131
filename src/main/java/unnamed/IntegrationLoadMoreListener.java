package unnamed;

import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.activity.IntegrationActivity;

/**
 * End of the points records reached: loads the next page.
 */
public class IntegrationLoadMoreListener implements AbsListView.IOnLoadMore {

    private final IntegrationActivity activity;

    public IntegrationLoadMoreListener(IntegrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        IntegrationActivity.requestPageFor(activity);
    }
}
