package unnamed;

import com.dralania.org.sdk.activity.SelectCourseSimpleActivity;
import com.dralania.org.sdk.activity.TXOSimpleCourseListSearchActivity;

/**
 * Search icon of the course picker: opens the course search.
 */
public class ActionItemClickListener implements BaseActivity.OnActionItemListener {

    private final SelectCourseSimpleActivity activity;

    public ActionItemClickListener(SelectCourseSimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        TXOSimpleCourseListSearchActivity.start(activity, new Long[0]);
    }
}
