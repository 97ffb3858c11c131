package unnamed;

import com.dralania.org.sdk.activity.One2NCourseActivity;
import com.dralania.org.sdk.activity.SearchActivity;

/**
 * Search icon of the 1对N course screen: opens the course search.
 */
public class CourseMenuClickListener implements BaseActivity.MenuClickListener {

    private final One2NCourseActivity activity;

    public CourseMenuClickListener(One2NCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        SearchActivity.start(activity, -3);
    }
}
