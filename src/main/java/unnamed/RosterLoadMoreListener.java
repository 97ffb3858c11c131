package unnamed;

import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXToDoSearchRelatedStudentActivity;
import com.baijiahulian.tianxiao.erp.sdk.signup.ui.TXERosterListActivity;

/**
 * Reaching the end of a roster list asks for its next page: the roster search of the to-do screen
 * while it has more, the roster picker while no page request is pending.
 */
public class RosterLoadMoreListener implements AbsListView.IOnLoadMore {
    private TXToDoSearchRelatedStudentActivity.RosterSearchFragment fragment;
    private TXERosterListActivity activity;

    public RosterLoadMoreListener(TXToDoSearchRelatedStudentActivity.RosterSearchFragment fragment) {
        this.fragment = fragment;
    }

    public RosterLoadMoreListener(TXERosterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (fragment != null) {
            if (fragment.hasMore) {
                fragment.requestSearch();
            }
        } else if (!activity.loading) {
            activity.loading = true;
            activity.loadPage();
        }
    }
}
