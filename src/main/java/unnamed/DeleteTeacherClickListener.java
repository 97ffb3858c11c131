package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXAddCourseActivity;

/**
 * "Delete" tile of the course's teacher grid: switches the grid into delete mode (a tap on a
 * teacher removes it) and back.
 */
public class DeleteTeacherClickListener implements View.OnClickListener {
    private final TXAddCourseActivity.TeacherGridAdapter adapter;

    public DeleteTeacherClickListener(TXAddCourseActivity.TeacherGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(!v.isSelected());
        adapter.setMode(v.isSelected() ? 2 : 1);
    }
}
