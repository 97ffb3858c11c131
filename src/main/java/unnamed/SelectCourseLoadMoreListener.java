package unnamed;

import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.activity.SelectCourseActivity;

/**
 * Load-more of the course picker: requests the next page while the server said there are more.
 */
public class SelectCourseLoadMoreListener implements AbsListView.IOnLoadMore {

    private final SelectCourseActivity activity;

    public SelectCourseLoadMoreListener(SelectCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (SelectCourseActivity.hasMore(activity)) {
            SelectCourseActivity.loadNextPage(activity);
        } else {
            activity.courseList.loadComplete();
        }
    }
}
