package unnamed;

import com.baijiahulian.common.listview.AbsListView;
import com.dralania.org.sdk.activity.ClassDetailsActivity;

/**
 * End of the student list of a class lesson reached: loads the next page.
 */
public class ClassDetailsLoadMoreListener implements AbsListView.IOnLoadMore {

    private final ClassDetailsActivity activity;

    public ClassDetailsLoadMoreListener(ClassDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        ClassDetailsActivity.requestStudents(activity, String.valueOf(ClassDetailsActivity.getCourseNumber(activity)));
    }
}
