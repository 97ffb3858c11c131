package unnamed;

import android.app.Activity;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXEMultiSelectOrgTeacherActivity;

import java.util.ArrayList;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXAddCourseActivity;

/**
 * "Add" tile of the course's teacher grid: opens the teacher picker (request code 0).
 */
public class AddTeacherClickListener implements View.OnClickListener {
    private final TXAddCourseActivity.TeacherGridAdapter adapter;

    public AddTeacherClickListener(TXAddCourseActivity.TeacherGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.setMode(1);
        TXEMultiSelectOrgTeacherActivity.start((Activity) v.getContext(), new ArrayList<TXEOrgTeacherModel>(), 0);
    }
}
