/*
 * Binds one lesson model into a list row. attachView looks up the row's views in the layout whose
 * id getCount2 returns, and bindData then fills them, so attachView must come first. The
 * two-argument constructor makes a row without a check icon; the three-argument one shows the icon
 * with a fixed selected state. Lessons that are signing in are drawn with every text selected, and
 * the last row hides its divider.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;

import java.util.Date;

public class CourseLessonListCell implements Cell<TXECourseLessonModel> {
    private boolean checked;
    private boolean checkable;

    private Context context;
    private TextView indexText;
    private TextView dateText;
    private TextView timeText;
    private TextView statusText;
    private TextView signCountText;
    private TextView titleText;
    private View checkIcon;
    private View divider;
    private TXErpModelConst.OrgCourseType courseType;

    /**
     * Checkable row; checked only sets the icon's selected state at bind time and nothing here
     * changes it.
     */
    public CourseLessonListCell(Context c, boolean checked, TXErpModelConst.OrgCourseType courseType) {
        this.context = c;
        this.checked = checked;
        this.checkable = true;
        this.courseType = courseType;
    }

    /**
     * Non-checkable row, whose check icon bindData hides.
     */
    public CourseLessonListCell(Context context, TXErpModelConst.OrgCourseType courseType) {
        this.context = context;
        this.checked = false;
        this.checkable = false;
        this.courseType = courseType;
    }

    /**
     * A null model leaves the row as it was.
     */
    @Override
    public void bindData(TXECourseLessonModel model, boolean isBottom) {
        if (model == null)
            return;

        if (checkable) {
            checkIcon.setVisibility(View.VISIBLE);
            if (checked) {
                checkIcon.setSelected(true);
            } else {
                checkIcon.setSelected(false);
            }
        } else {
            checkIcon.setVisibility(View.GONE);
        }

        String indexFormat = context.getString(R.string.schedule_detail_lesson_index);
        indexText.setText(String.format(indexFormat, model.index));

        // Missing times are replaced with the current moment and written back into the model, so
        // later reads of the same model see those values.
        if (model.lessonStartTime == null)
            model.lessonStartTime = new DateValue(new Date());
        if (model.lessonEndTime == null)
            model.lessonEndTime = new DateValue(new Date());

        dateText.setText(model.lessonStartTime.getDateString());
        String startTime = model.lessonStartTime.getTimeString();
        String endTime = model.lessonEndTime.getTimeString();
        // A lesson ending at midnight gives "00:00", which is shown as "24:00".
        if (endTime.equals("00:00")) {
            endTime = "24:00";
        }
        String timeFormat = context.getString(R.string.schedule_detail_lesson_time);
        timeText.setText(String.format(timeFormat, startTime, endTime));

        String signFormat = context.getString(R.string.schedule_detail_lesson_sign);
        // Fills the sign label with the signed count first and the student count second.
        signCountText.setText(String.format(signFormat, model.signCount, model.studentCount));

        statusText.setText(model.signStatusStr);

        // The selected state on every text lets the layout style a signing-in lesson differently.
        // Other statuses clear it, which matters when the same views are bound again.
        if (model.signStatus == TXErpModelConst.CourseLessonStatus.SIGNING) {
            indexText.setSelected(true);
            dateText.setSelected(true);
            timeText.setSelected(true);
            signCountText.setSelected(true);
            statusText.setSelected(true);
            titleText.setSelected(true);
        } else {
            indexText.setSelected(false);
            dateText.setSelected(false);
            timeText.setSelected(false);
            signCountText.setSelected(false);
            statusText.setSelected(false);
            titleText.setSelected(false);
        }

        // The title is hidden for null or empty lesson names.
        if (TextUtils.isEmpty(model.lessonName)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(model.lessonName);
        }

        if (isBottom) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the layout resource whose views attachView looks up.
     */
    @Override
    public int getCount2() {
        return R.layout.tx_cell_cs_course_lesson_list;
    }

    @Override
    public void attachView(View convertView) {
        indexText = (TextView) convertView.findViewById(R.id.item_cs_lesson_list_tv_index);
        dateText = (TextView) convertView.findViewById(R.id.item_cs_lesson_list_tv_date);
        timeText = (TextView) convertView.findViewById(R.id.item_cs_lesson_list_tv_time);
        statusText = (TextView) convertView.findViewById(R.id.item_cs_lesson_list_tv_q_status);
        signCountText = (TextView) convertView.findViewById(R.id.item_cs_lesson_list_tv_q_num);
        titleText = (TextView) convertView.findViewById(R.id.item_cs_lesson_list_tv_title);
        checkIcon = convertView.findViewById(R.id.item_cs_lesson_list_iv_check);
        divider = convertView.findViewById(R.id.item_cs_lesson_list_line);
    }
}
