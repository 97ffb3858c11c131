package unnamed;

import android.os.Bundle;
import android.view.View;

import com.dralania.org.sdk.activity.CategoryCourseListActivity;

/**
 * Button beside the course search field: with text it lists the courses whose name holds it (the
 * "key" argument of the search list), without text it closes the search.
 */
public class SearchConfirmClickListener implements View.OnClickListener {

    private final CategoryCourseListActivity activity;

    public SearchConfirmClickListener(CategoryCourseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String key = CategoryCourseListActivity.getSearchEditText().getText().toString().trim();
        if (key.length() == 0) {
            activity.finish();
            return;
        }
        CourseListFragment fragment = CategoryCourseListActivity.getSearchFragment(activity);
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putString("key", key);
        fragment.onRefresh();
    }
}
