package unnamed;

import android.widget.AbsListView;

import com.dralania.org.sdk.activity.SystemMessageV3Activity;

/**
 * Loads the next older page of system messages when the list is scrolled to its top.
 */
public class SystemMessageV3ScrollListener implements AbsListView.OnScrollListener {

    private final SystemMessageV3Activity activity;

    public SystemMessageV3ScrollListener(SystemMessageV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem != 0 || totalItemCount == 0
                || SystemMessageV3Activity.isLoading(activity) || !SystemMessageV3Activity.hasMore(activity)) {
            return;
        }
        SystemMessageV3Activity.setLoading(activity, true);
        ChatManager.getInstance().loadMessages(SystemMessageV3Activity.getUser(activity),
                SystemMessageV3Activity.getNextCursor(activity), new SystemMessageV3Callback(activity));
    }
}
