package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.dralania.org.sdk.activity.SystemMessageV2Activity;

/**
 * Loads the next older page of system messages when the list is scrolled to its top.
 */
public class SystemMessageV2ScrollListener implements AbsListView.OnScrollListener {

    private final SystemMessageV2Activity activity;

    public SystemMessageV2ScrollListener(SystemMessageV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem != 0 || totalItemCount <= 1
                || SystemMessageV2Activity.isLoading(activity) || !SystemMessageV2Activity.hasMore(activity)) {
            return;
        }
        SystemMessageV2Activity.setLoading(activity, true);
        SystemMessageV2Activity.getHeaderView(activity).setVisibility(View.VISIBLE);
        // Older pages are not cached: only the newest page is shown from cache on the next start.
        SystemMessageApi.getSystemMessageList(activity, AccountManager2.getInstance().getToken(),
                SystemMessageV2Activity.getLastMsgId(activity), new SystemMessageV2Callback(activity, null, this));
    }
}
