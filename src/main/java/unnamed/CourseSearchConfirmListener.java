package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dralania.org.sdk.activity.TXOSimpleCourseListSearchActivity;

import java.util.Set;

/**
 * "确定" of the course search: returns the ids of the checked courses ("selected_ids", long[]) to
 * the screen that opened the search.
 */
public class CourseSearchConfirmListener implements View.OnClickListener {
    private final TXOSimpleCourseListSearchActivity.SimpleCourseListSearchFragment fragment;

    public CourseSearchConfirmListener(TXOSimpleCourseListSearchActivity.SimpleCourseListSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        Set selected = TXOSimpleCourseListSearchActivity.SimpleCourseListSearchFragment.getSelectedIds(fragment);
        long[] ids = new long[selected.size()];
        int i = 0;
        for (Object id : selected) {
            ids[i++] = (Long) id;
        }
        Intent data = new Intent();
        data.putExtra("selected_ids", ids);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
