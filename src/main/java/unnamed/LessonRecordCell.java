package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSuccessListModel;

/**
 * Lesson row of the course sign record: index, time, teacher and room, and attendance. A tap
 * reports the row position.
 */
public class LessonRecordCell implements BaseListCell<TXESignSuccessListModel.Data>, View.OnClickListener {

    public interface LessonRecordListener {
        void onRecordClick(int position);
    }

    private final Activity activity;
    private final LessonRecordListener listener;
    private TextView indexView;
    private TextView timeView;
    private TextView infoView;
    private TextView signView;
    private int position;

    public LessonRecordCell(Activity activity, LessonRecordListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void setData(TXESignSuccessListModel.Data data, int position) {
        this.position = position;
        indexView.setText(activity.getString(R.string.txe_sign_lesson_index, data.index));
        LessonTimeHelper start = new LessonTimeHelper(data.lessonStartTime);
        LessonTimeHelper end = new LessonTimeHelper(data.lessonEndTime);
        timeView.setText(start.getDateText() + " " + start.getTimeText() + "~" + end.getTimeText());
        String teacher = data.teacherName == null ? "" : data.teacherName;
        String room = data.roomName == null ? "" : data.roomName;
        infoView.setText(teacher + "  " + room);
        signView.setText(activity.getString(R.string.txe_course_sign_signed_count, data.signCount, data.studentCount));
    }

    @Override
    public int getCellResource() {
        return R.layout.txe_cell_sign_lesson_record;
    }

    @Override
    public void initialChildViews(View view) {
        indexView = (TextView) view.findViewById(R.id.txe_cell_sign_lesson_record_index);
        timeView = (TextView) view.findViewById(R.id.txe_cell_sign_lesson_record_time);
        infoView = (TextView) view.findViewById(R.id.txe_cell_sign_lesson_record_info);
        signView = (TextView) view.findViewById(R.id.txe_cell_sign_lesson_record_signed);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onRecordClick(position);
        }
    }
}
