package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseListModel;

/**
 * Course row of the transfer target list: name, teachers and progress, with a check mark on the
 * selected row. A tap reports the course id and name to the listener.
 */
public class CourseCell implements BaseListCell<TXCourseListModel.DataItem>, View.OnClickListener {

    public interface OnCellClickListener {
        void onCellClick(View view, long id, String courseName);
    }

    private final OnCellClickListener listener;
    private final boolean selected;
    private View cellView;
    private TextView nameView;
    private TextView infoView;
    private ImageView checkView;
    private TXCourseListModel.DataItem item;

    public CourseCell(OnCellClickListener listener, boolean selected) {
        this.listener = listener;
        this.selected = selected;
    }

    @Override
    public void setData(TXCourseListModel.DataItem data, int position) {
        item = data;
        nameView.setText(data.courseName);
        String teachers = data.teacherNames == null ? "" : data.teacherNames;
        infoView.setText(teachers + "  " + data.lessonFinish + "/" + data.lessonCount);
        checkView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_cell_course_student_transfer_list;
    }

    @Override
    public void initialChildViews(View view) {
        cellView = view.findViewById(R.id.tx_activity_course_student_transfer_list_cell);
        nameView = (TextView) view.findViewById(R.id.tx_activity_course_student_transfer_list_cell_name);
        infoView = (TextView) view.findViewById(R.id.tx_activity_course_student_transfer_list_cell_info);
        checkView = (ImageView) view.findViewById(R.id.tx_activity_course_student_transfer_list_cell_check);
        cellView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && item != null) {
            listener.onCellClick(v, item.orgCourseId, item.courseName);
        }
    }
}
