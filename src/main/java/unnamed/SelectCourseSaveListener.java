package unnamed;

import com.dralania.org.sdk.activity.SelectCourseActivity;

/**
 * "保存" of the course picker: returns the selected courses.
 */
public class SelectCourseSaveListener implements BaseActivity.MenuClickListener {

    private final SelectCourseActivity activity;

    public SelectCourseSaveListener(SelectCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        SelectCourseActivity.finishWithSelection(activity);
    }
}
