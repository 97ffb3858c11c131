package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXSignClassListModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXSignStudentListActivity;

/**
 * Row of the sign-in list: a day header on the first lesson of a day, then the lesson's course,
 * time, teacher, room and attendance. Tapping a lesson opens its student sign list.
 */
public class TeacherSignCell implements BaseListCell<TXSignClassListModel.TxTeacherSigninItemModel>, View.OnClickListener {
    private final Activity activity;
    private View headerView;
    private TextView dateView;
    private View lessonView;
    private TextView courseView;
    private TextView timeView;
    private TextView infoView;
    private TextView signView;
    private TXSignClassListModel.TxTeacherSigninItemModel item;

    public TeacherSignCell(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setData(TXSignClassListModel.TxTeacherSigninItemModel data, int position) {
        item = data;
        headerView.setVisibility(data.isFirst && data.dateInfo != null ? View.VISIBLE : View.GONE);
        if (data.dateInfo != null) {
            dateView.setText(data.dateInfo.isToday ? data.dateInfo.date + " 今天" : data.dateInfo.date);
        }
        TXSignClassListModel.Lesson lesson = data.lesson;
        if (lesson == null) {
            lessonView.setVisibility(View.GONE);
            return;
        }
        lessonView.setVisibility(View.VISIBLE);
        courseView.setText(lesson.courseName);
        timeView.setText(lesson.lessonStartTimeStr + "~" + lesson.lessonEndTimeStr);
        String teacher = lesson.teacherName == null ? "" : lesson.teacherName;
        String room = lesson.roomName == null ? "" : lesson.roomName;
        infoView.setText(teacher + "  " + room);
        signView.setText("出勤" + lesson.signCount + "/" + lesson.studentCount);
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_cell_teacher_sign;
    }

    @Override
    public void initialChildViews(View view) {
        headerView = view.findViewById(R.id.tx_cell_teacher_sign_header);
        dateView = (TextView) view.findViewById(R.id.tx_cell_teacher_sign_date);
        lessonView = view.findViewById(R.id.tx_cell_teacher_sign_lesson);
        courseView = (TextView) view.findViewById(R.id.tx_cell_teacher_sign_course);
        timeView = (TextView) view.findViewById(R.id.tx_cell_teacher_sign_time);
        infoView = (TextView) view.findViewById(R.id.tx_cell_teacher_sign_info);
        signView = (TextView) view.findViewById(R.id.tx_cell_teacher_sign_count);
        lessonView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (item != null && item.lesson != null) {
            TXSignClassListModel.Lesson lesson = item.lesson;
            TXCourseLessonDetailModel detail = new TXCourseLessonDetailModel();
            detail.lessonId = lesson.lessonId;
            detail.index = lesson.index;
            detail.startTime = new DateValue(lesson.lessonStartTime == null ? 0L : lesson.lessonStartTime);
            detail.endTime = new DateValue(lesson.lessonEndTime == null ? 0L : lesson.lessonEndTime);
            detail.courseName = lesson.courseName;
            detail.signCount = lesson.signCount;
            detail.studentCount = lesson.studentCount;
            detail.dayStr = lesson.date;
            TXSignStudentListActivity.start(activity, detail);
        }
    }
}
