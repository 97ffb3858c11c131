package unnamed;

import android.view.View;

import com.dralania.org.sdk.R;
import com.dralania.org.sdk.activity.SelectCourseActivity;
import com.dralania.org.sdk.api.model.OrgCourseListModel;

import java.util.ArrayList;

/**
 * Row tap of the course picker in recommend mode: selects or drops a course not yet recommended
 * (isChecked), up to the screen's maximum.
 */
public class RecommendCourseItemClickListener implements View.OnClickListener {

    private final SelectCourseActivity.CourseAdapter adapter;
    private final SelectCourseActivity.CourseViewHolder holder;
    private final OrgCourseListModel.Data data;

    public RecommendCourseItemClickListener(SelectCourseActivity.CourseAdapter adapter, SelectCourseActivity.CourseViewHolder holder,
                                            OrgCourseListModel.Data data) {
        this.adapter = adapter;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        SelectCourseActivity activity = (SelectCourseActivity) adapter.context;
        ArrayList<OrgCourseListModel.Data> selected = SelectCourseActivity.getSelectedCourses(activity);
        if (!data.isChecked && !canSelectMore(activity, selected)) {
            return;
        }
        data.isChecked = !data.isChecked;
        holder.checkBox.setChecked(data.isChecked);
        if (data.isChecked) {
            selected.add(data);
        } else {
            selected.remove(data);
        }
    }

    /** False, with the maximum shown, when the selection is full; a maximum of -1 has no limit. */
    static boolean canSelectMore(SelectCourseActivity activity, ArrayList<OrgCourseListModel.Data> selected) {
        int max = SelectCourseActivity.getMaxNum(activity);
        if (max != -1 && selected.size() >= max) {
            ToastHelper.showText(activity, String.format(activity.getString(R.string.select_course_max), max));
            return false;
        }
        return true;
    }
}
