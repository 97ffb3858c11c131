package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.CategoryCourseListActivity;

/**
 * Clear icon of the course search: empties the search field.
 */
public class SearchClearClickListener implements View.OnClickListener {

    private final CategoryCourseListActivity activity;

    public SearchClearClickListener(CategoryCourseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CategoryCourseListActivity.getSearchEditText().setText("");
    }
}
