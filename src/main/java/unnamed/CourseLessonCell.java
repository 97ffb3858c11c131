/*
 * Renders one lesson row: attachView caches the row's child views, getCount2 supplies the row's
 * layout resource id, and bindData fills the views from a lesson model. bindData relies on
 * attachView having run first, because every view field stays null until then.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;

import java.util.Locale;

public class CourseLessonCell implements Cell<TXECourseLessonModel> {

    private Context context;
    private TextView nameText;
    private TextView indexText;
    private TextView timeText;
    private TextView statusText;
    private View divider;

    public CourseLessonCell(Context context) {
        this.context = context;
    }

    @Override
    public void bindData(TXECourseLessonModel model, boolean isLast) {
        // A null model changes nothing, so the views keep whatever the previous binding set.
        if (model != null) {
            // Both branches set the divider, so a view bound earlier as the last row gets its
            // divider back when it is bound to a middle row.
            if (isLast) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            nameText.setText(model.lessonName);
            // The lesson index is placed into the localized index string through String.format
            // with the default locale.
            indexText.setText(String.format(context.getString(R.string.txe_cell_cs_course_student_detail_lesson_index), model.index));
            // The status view exists in the layout but is always hidden for this cell.
            statusText.setVisibility(View.GONE);

            // If either time is null, the time text is cleared.
            if (model.lessonStartTime != null && model.lessonEndTime != null) {
                timeText.setText(String.format(Locale.getDefault(), context.getString(R.string.txe_cell_cs_course_student_detail_time),
                        model.lessonStartTime.formatDate(), model.lessonStartTime.formatTimeRange(model.lessonEndTime)));
            } else {
                timeText.setText("");
            }
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_cs_course_student_detail_lesson_list;
    }

    @Override
    public void attachView(View root) {
        indexText = (TextView) root.findViewById(R.id.txe_cell_cs_course_student_detail_lesson_index);
        timeText = (TextView) root.findViewById(R.id.txe_cell_cs_course_student_detail_lesson_time);
        statusText = (TextView) root.findViewById(R.id.txe_cell_cs_course_student_detail_lesson_status);
        divider = root.findViewById(R.id.txe_cell_cs_course_student_detail_lesson_divider);
        nameText = (TextView) root.findViewById(R.id.txe_cell_cs_course_student_detail_lesson_name);
    }
}
