package unnamed;

import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.activity.LessonListActivity;

/**
 * End of the lesson list reached: loads the next page of the selected day.
 */
public class LessonLoadMoreListener implements AbsListView.IOnLoadMore {

    private final LessonListActivity activity;

    public LessonLoadMoreListener(LessonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        LessonListActivity.fetchLessonsFor(activity, LessonListActivity.getSelectedDate(activity));
    }
}
