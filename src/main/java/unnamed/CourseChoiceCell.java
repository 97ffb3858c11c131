/*
 * Binds one course row: the course name cut to ten characters, the student count in parentheses,
 * and a checkbox. The checkbox takes the state fixed when the cell was built, not one read from a
 * live selection. attachView must run before bindData, since bindData writes to the views it
 * finds.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseModel;

public class CourseChoiceCell implements Cell<TXECourseModel> {

    private TextView nameView;
    private TextView countView;
    private CheckBox checkBox;

    private boolean selected;

    /**
     * CourseChoiceFragment picks true or false from the row's view type, so a cell's check state
     * follows the type it was created for.
     */
    public CourseChoiceCell(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void bindData(TXECourseModel item, boolean isLast) {
        if (item == null) {
            return;
        }

        String name = item.courseName;
        // A 12-character name shows its first 10 characters followed by an ellipsis; names of 10
        // or fewer characters are shown whole.
        if (name.length() > 10)
            name = name.substring(0, 10) + "…";
        nameView.setText(name);
        countView.setText(String.format("(%d 人)", item.studentCount));
        checkBox.setChecked(selected);
    }

    @Override
    public int getCount2() {
        return R.layout.tx_cell_cs_course_choice_list;
    }

    @Override
    public void attachView(View rootView) {
        nameView = (TextView) rootView.findViewById(R.id.item_cs_cource_choice_name);
        countView = (TextView) rootView.findViewById(R.id.item_cs_cource_choice_num);
        checkBox = (CheckBox) rootView.findViewById(R.id.cell_cs_all_course_choice_check);
    }
}
