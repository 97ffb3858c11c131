/*
 * Renders one lesson row of a student's lesson list. attachView keeps the root and caches its
 * child views, and bindData sets the root's background and bottom margin, then the name, index,
 * status badge, time, free tag, divider, amount and an optional tips toggle. The footer flag fixed
 * at construction chooses between the bottom-corner background with a bottom gap and the plain
 * background with no gap. Checking the tips box opens a popup with the lesson's tip text.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseStudentLessonModel;

import java.util.Locale;

public class StudentLessonCell implements Cell<TXECourseStudentLessonModel> {

    private Context context;
    /**
     * Kept so that bindData can change the row's own background and layout params, not only its
     * children.
     */
    private View rootView;
    private TextView nameText;
    private TextView indexText;
    private TextView timeText;
    private TextView freeText;
    private TextView statusText;
    private TextView moneyText;
    private View divider;
    private CheckBox tipsCheckBox;
    private boolean isNeedFooter;

    public StudentLessonCell(Context context, boolean footer) {
        this.context = context;
        this.isNeedFooter = footer;
    }

    @Override
    public void bindData(final TXECourseStudentLessonModel model, boolean isLast) {
        if (model != null) {
            // The cast requires the root's layout params to be RecyclerView.LayoutParams; any
            // other params type throws ClassCastException here.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            // Footer rows take the tx_cell_space_20 dimension as bottom margin; other rows reset
            // it to 0, so a view bound earlier as a footer loses its gap.
            if (isNeedFooter) {
                rootView.setBackgroundResource(R.drawable.tx_selector_white_pure_bootom_corner_bg_u2);
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                        context.getResources().getDimensionPixelSize(R.dimen.tx_cell_space_20));
                // Setting the params back makes the view request a new layout with the changed
                // margin.
                rootView.setLayoutParams(params);
            } else {
                rootView.setBackgroundResource(R.drawable.tx_selector_white_bg_u2);
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
                rootView.setLayoutParams(params);
            }
            nameText.setText(model.lessonName);
            indexText.setText(String.format(context.getString(R.string.txe_cell_cs_course_student_detail_lesson_index), model.index));
            // Each of the four handled statuses sets the text, color and outlined background
            // together; any other status leaves the badge as the previous binding drew it.
            if (model.status == TXErpModelConst.StudentSignStatus.NOT_SING) {
                statusText.setText(context.getString(R.string.txe_cell_cs_course_student_detail_lesson_status0));
                statusText.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BNINE));
                statusText.setBackgroundResource(R.drawable.tx_shape_grey_with_stroke_u2);
            } else if (model.status == TXErpModelConst.StudentSignStatus.ATTENDANCE) {
                statusText.setText(context.getString(R.string.txe_cell_cs_course_student_detail_lesson_status1));
                statusText.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_GREEN));
                statusText.setBackgroundResource(R.drawable.tx_shape_green_with_stroke_u2);
            } else if (model.status == TXErpModelConst.StudentSignStatus.LEAVE) {
                statusText.setText(context.getString(R.string.txe_cell_cs_course_student_detail_lesson_status2));
                statusText.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BLUEMAJ));
                statusText.setBackgroundResource(R.drawable.tx_shape_blue_with_stroke_u2);
            } else if (model.status == TXErpModelConst.StudentSignStatus.MISS) {
                statusText.setText(context.getString(R.string.txe_cell_cs_course_student_detail_lesson_status3));
                statusText.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_ORANGE));
                statusText.setBackgroundResource(R.drawable.tx_shape_orange_with_stroke_u2);
            }

            // If either time is null, the time text is left unchanged rather than cleared as in
            // CourseLessonCell.
            if (model.startTime != null && model.endTime != null) {
                timeText.setText(String.format(Locale.getDefault(), context.getString(R.string.txe_cell_cs_course_student_detail_time),
                        model.startTime.formatDate(), model.startTime.formatTimeRange(model.endTime)));
            }

            if (model.lessonType == TXErpModelConst.LessonType.FREE) {
                freeText.setVisibility(View.VISIBLE);
            } else {
                freeText.setVisibility(View.GONE);
            }

            divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
            // getString with a format argument fills kexiaoMoney into the amount string.
            moneyText.setText(context.getString(R.string.txe_cell_cs_course_student_detail_lesson_money, model.kexiaoMoney));
            // A null or empty tip hides the toggle; the listener from an earlier bind stays
            // attached to the hidden box.
            if (TextUtils.isEmpty(model.tipInfo)) {
                tipsCheckBox.setVisibility(View.GONE);
            } else {
                tipsCheckBox.setVisibility(View.VISIBLE);
                // A new listener is set on every bind so the popup shows this model's tip; it
                // captures the model, which is why the parameter is declared final.
                tipsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton button, boolean isChecked) {
                        // Only checking opens the popup, so the programmatic uncheck on dismiss
                        // calls back with false and does nothing.
                        if (isChecked) {
                            // Uncheck the tip toggle again once the popup is dismissed
                            TipsBuilder.showTips(context, button, model.tipInfo,0,
                                    DisplayUtils.dip2px(context, -5), DisplayUtils.dip2px(context, -8), new TipsBuilder.OnTipsDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            ((CheckBox)button).setChecked(false);
                                        }
                                    });
                        }
                    }
                });

            }
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_cs_course_student_detail_lesson_list;
    }

    @Override
    public void attachView(View root) {
        // Stored so that bindData can read and replace the root's layout params and background.
        rootView = root;
        indexText = (TextView) root.findViewById(R.id.txe_cell_cs_course_student_detail_lesson_index);
        timeText = (TextView) root.findViewById(R.id.txe_cell_cs_course_student_detail_lesson_time);
        statusText = (TextView) root.findViewById(R.id.txe_cell_cs_course_student_detail_lesson_status);
        divider = root.findViewById(R.id.txe_cell_cs_course_student_detail_lesson_divider);
        nameText = (TextView) root.findViewById(R.id.txe_cell_cs_course_student_detail_lesson_name);
        freeText = (TextView) root.findViewById(R.id.txe_cell_cs_course_student_detail_lesson_free);
        moneyText = (TextView) root.findViewById(R.id.txe_cell_cs_course_student_detail_lesson_money);
        tipsCheckBox = (CheckBox) root.findViewById(R.id.txe_cell_cs_course_student_detail_lesson_tips);
    }
}
