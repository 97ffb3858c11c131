/*
 * Binds one course model into a list row, after attachView has found the row's views. displayMode
 * 2 or 3 adds a class/one-to-one type badge and highlights a keyword from the optional provider in
 * the name; other modes show the plain name. bindData then sets the student and teacher counts and
 * shows a no-lessons label, a finished label or neither. The finished state wins over the
 * no-lessons label.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseModel;

import java.util.Locale;

public class CourseListCell implements Cell<TXECourseModel> {

    private KeywordProvider suffixProvider;
    private Context context;
    private TextView nameText;
    private TextView typeText;
    private TextView studentCountText;
    private TextView teacherCountText;
    private TextView statusText;
    private View divider;
    private View studentIconLayout;
    private TextView finishStatusText;
    /**
     * Only the values 2 and 3 change the output, by showing the type badge and the keyword
     * highlight.
     */
    private int displayMode;


    /**
     * Built without a keyword provider, so no keyword is highlighted.
     */
    public CourseListCell(Context context, int displayMode) {
        this(context, null, displayMode);
    }

    public CourseListCell(Context context, KeywordProvider suffixProvider, int displayMode) {
        this.context = context;
        this.displayMode = displayMode;
        this.suffixProvider = suffixProvider;
    }

    @Override
    public void bindData(TXECourseModel model, boolean isBottom) {
        if (model == null)
            return;

        if (isBottom) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // A null or empty name becomes "" in the model itself before it is shown.
        if (TextUtils.isEmpty(model.courseName))
            model.courseName = "";

        // Any course type other than COURSE gets the one-to-one badge text and the orange style.
        if (displayMode == 2 || displayMode == 3) {
            typeText.setVisibility(View.VISIBLE);
            if (model.courseType == TXErpModelConst.OrgCourseType.COURSE) {
                typeText.setText(context.getString(R.string.txe_course_schedule_course_category_class));
                typeText.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BLUEMAJ));
                typeText.setBackgroundResource(R.drawable.tx_shape_blue_with_stroke_u2);
            } else {
                typeText.setText(context.getString(R.string.txe_course_schedule_course_category_1v1));
                typeText.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_ORANGE));
                typeText.setBackgroundResource(R.drawable.tx_shape_orange_with_stroke_u2);
            }
            // The provider is asked for its current text at each bind, so rebound rows follow
            // keyword changes.
            TextHighlighter.highlightText(nameText, model.courseName, suffixProvider == null ? null : suffixProvider.getText());
        } else {
            nameText.setText(model.courseName);
            typeText.setVisibility(View.GONE);
        }

        // One-to-one courses hide the student icon and count.
        if (model.courseType == TXErpModelConst.OrgCourseType.OneVOne) {
            studentIconLayout.setVisibility(View.GONE);
            studentCountText.setVisibility(View.GONE);
        } else {
            studentIconLayout.setVisibility(View.VISIBLE);
            studentCountText.setVisibility(View.VISIBLE);
            studentCountText.setText(String.format(Locale.getDefault(), "%d", model.studentCount));
        }

        teacherCountText.setText(String.valueOf(model.teacherCount));

        // Courses charged by the hour or half hour count as having no lessons when no minutes are
        // arranged; all others count so when lessonCount is 0.
        if (TXErpModelConst.ChargeUnit.HALF_HOUR == model.chargeUnit || TXErpModelConst.ChargeUnit.HOUR == model.chargeUnit) {
            if (model.arrangedMinutes == 0) {
                statusText.setText(context.getString(R.string.txe_course_schedule_no_lesson));
                statusText.setVisibility(View.VISIBLE);
            } else {
                statusText.setVisibility(View.GONE);
            }
        } else {
            if (model.lessonCount == 0) {
                statusText.setText(context.getString(R.string.txe_course_schedule_no_lesson));
                statusText.setVisibility(View.VISIBLE);
            } else {
                statusText.setVisibility(View.GONE);
            }
        }
        // Runs after the status choice, so a finished course always hides the no-lesson label.
        if (model.isFinish()) {
            finishStatusText.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
        } else {
            finishStatusText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the layout resource whose views attachView looks up.
     */
    @Override
    public int getCount2() {
        return R.layout.tx_cell_cs_course_list_v2;
    }

    @Override
    public void attachView(View convertView) {
        nameText = (TextView) convertView.findViewById(R.id.item_cs_course_list_tv_name);
        typeText = (TextView) convertView.findViewById(R.id.item_cs_course_list_tv_course_type);
        studentIconLayout = convertView.findViewById(R.id.tv_student);
        studentCountText = (TextView) convertView.findViewById(R.id.item_cs_course_list_tv_student);
        teacherCountText = (TextView) convertView.findViewById(R.id.item_cs_course_list_tv_teacher);
        statusText = (TextView) convertView.findViewById(R.id.item_cs_course_list_tv_course_status);
        divider = convertView.findViewById(R.id.item_cs_course_list_divider);
        finishStatusText = (TextView) convertView.findViewById(R.id.tv_finish_status);
    }
}
