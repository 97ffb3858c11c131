package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.SelectCourseActivity;
import com.dralania.org.sdk.api.model.OrgCourseListModel;

import java.util.ArrayList;

/**
 * Row tap of the course picker in sort mode: selects or drops the course (isSelectChecked), up to
 * the screen's maximum.
 */
public class SortCourseItemClickListener implements View.OnClickListener {

    private final SelectCourseActivity.CourseAdapter adapter;
    private final OrgCourseListModel.Data data;
    private final SelectCourseActivity.CourseViewHolder holder;

    public SortCourseItemClickListener(SelectCourseActivity.CourseAdapter adapter, OrgCourseListModel.Data data,
                                       SelectCourseActivity.CourseViewHolder holder) {
        this.adapter = adapter;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        SelectCourseActivity activity = (SelectCourseActivity) adapter.context;
        ArrayList<OrgCourseListModel.Data> selected = SelectCourseActivity.getSelectedCourses(activity);
        if (!data.isSelectChecked && !RecommendCourseItemClickListener.canSelectMore(activity, selected)) {
            return;
        }
        data.isSelectChecked = !data.isSelectChecked;
        holder.checkBox.setChecked(data.isSelectChecked);
        if (data.isSelectChecked) {
            selected.add(data);
        } else {
            selected.remove(data);
        }
    }
}
