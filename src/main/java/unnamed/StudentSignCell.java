package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXStudentSignListModel;

/**
 * Student row of the sign screens: the name and a sign button. Tapping the button asks to switch
 * the student between signed (1) and not signed (0); the listener gets the request in the form
 * its screen uses.
 */
public class StudentSignCell implements BaseListCell<TXStudentSignListModel.Student>, View.OnClickListener {

    public interface StudentSignListener {
        /**
         * Sign list of one lesson: id is the lesson.
         */
        default void onSign(long lessonId, long signId, int studentId, int status) {
        }

        /**
         * Course or lesson sign screens: id is the course or lesson the cell was made for.
         */
        default void onSignStatusChanged(long id, long studentId, int status, int position) {
        }
    }

    private final Activity activity;
    private final StudentSignListener listener;
    private final long id;
    private TextView nameView;
    private TextView statusView;
    private TXStudentSignListModel.Student student;
    private int position;

    public StudentSignCell(Activity activity, StudentSignListener listener, long id) {
        this.activity = activity;
        this.listener = listener;
        this.id = id;
    }

    @Override
    public void setData(TXStudentSignListModel.Student data, int position) {
        this.student = data;
        this.position = position;
        nameView.setText(data.name);
        boolean signed = data.signStatus != 0;
        statusView.setSelected(signed);
        statusView.setText(signed ? "已签到" : "签到");
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_cell_student_sign;
    }

    @Override
    public void initialChildViews(View view) {
        nameView = (TextView) view.findViewById(R.id.tx_cell_student_sign_name);
        statusView = (TextView) view.findViewById(R.id.tx_cell_student_sign_status);
        statusView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (student == null || listener == null) {
            return;
        }
        int status = student.signStatus == 0 ? 1 : 0;
        listener.onSign(id, student.signId, (int) student.studentId, status);
        listener.onSignStatusChanged(id, student.studentId, status, position);
    }
}
