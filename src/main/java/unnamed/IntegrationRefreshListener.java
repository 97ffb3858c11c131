package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dralania.org.sdk.activity.IntegrationActivity;

/**
 * Pull down on the points records: reloads from the first page.
 */
public class IntegrationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final IntegrationActivity activity;

    public IntegrationRefreshListener(IntegrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        IntegrationActivity.resetPaging(activity);
        IntegrationActivity.requestPageFor(activity);
    }
}
