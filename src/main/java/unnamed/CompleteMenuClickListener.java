package unnamed;

import com.dralania.org.sdk.activity.RecommendCourseListActivity;

/**
 * "完成" of the recommended course list: closes the screen.
 */
public class CompleteMenuClickListener implements BaseActivity.MenuClickListener {

    private final RecommendCourseListActivity activity;

    public CompleteMenuClickListener(RecommendCourseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        activity.finish();
    }
}
