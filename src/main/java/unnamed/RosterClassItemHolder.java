/*
 * Binds one TXCClassItemModel into a row of a student's class list. getCount2 returns the row
 * layout, attachView looks up every child view in it, and bindData then fills them, so attachView
 * must run before bindData or the view fields are still null. Each binding sets the course tag,
 * the shortened name, the deleted status, the remaining fee and count, the head teacher, the
 * progress text and the finished badge from the model.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCClassItemModel;
import com.baijiahulian.tianxiao.style.TXMoneyView;

public class RosterClassItemHolder implements Cell<TXCClassItemModel> {

    private Context context;
    private TextView courseName;
    private TextView courseTypeTag;
    private TextView statusText;
    private TXMoneyView leftFee;
    private TextView leftCount;
    private TextView leftCountLabel;
    private TextView headTeacher;
    private TextView finishedAndTotal;
    private View finishedBadge;

    public RosterClassItemHolder(Context context) {
        this.context = context;
    }

    @Override
    public void bindData(TXCClassItemModel dataModel, boolean last) {
        // A null model leaves the row showing whatever it was last bound to.
        if (dataModel == null) {
            return;
        }

        // Only COURSE and OneVOne show the tag. For other course types, the tag is hidden.
        if (dataModel.txCourseType == TXCrmModelConst.OrgCourseType.COURSE) {
            courseTypeTag.setVisibility(View.VISIBLE);
            courseTypeTag.setText(context.getString(R.string.tx_course_type_tag_multitude));
            courseTypeTag.setTextColor(context.getResources().getColor(R.color.TX_CO_BLUEMAJ));
            courseTypeTag.setBackgroundResource(R.drawable.tx_shape_blue_with_stroke_u2);
        } else if (dataModel.txCourseType == TXCrmModelConst.OrgCourseType.OneVOne) {
            courseTypeTag.setVisibility(View.VISIBLE);
            courseTypeTag.setText(context.getString(R.string.tx_course_type_tag_1v1));
            courseTypeTag.setTextColor(context.getResources().getColor(R.color.TX_CO_ORANGE));
            courseTypeTag.setBackgroundResource(R.drawable.tx_shape_orange_with_stroke_u2);
        } else {
            courseTypeTag.setVisibility(View.GONE);
        }

        // long course names are cut to 13 characters
        if (!TextUtils.isEmpty(dataModel.courseName) && dataModel.courseName.length() > 13) {
            // Worked example: a 20-character name becomes its first 13 characters, passed as the
            // argument of txc_class_list_course_name. A name of exactly 13 characters, or an empty
            // or null one, is set unchanged.
            courseName.setText(context.getString(R.string.txc_class_list_course_name, dataModel.courseName.substring(0, 13)));
        } else {
            courseName.setText(dataModel.courseName);
        }

        // The status text appears only for the DEL student status; every other status hides it.
        if (dataModel.status == TXCrmModelConst.CourseStudentStatus.DEL) {
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
        }

        leftFee.setMoney(dataModel.remainTuition);

        // The label is set for BY_FREQUENCY or BY_HOUR and cleared otherwise. The count below is
        // shown for every charge unit.
        if (dataModel.chargeUnit == TXCrmModelConst.ChargeUnit.BY_FREQUENCY) {
            leftCountLabel.setText(context.getString(R.string.txc_class_list_left_times));
        } else if (dataModel.chargeUnit == TXCrmModelConst.ChargeUnit.BY_HOUR) {
            leftCountLabel.setText(context.getString(R.string.txc_class_list_left_hours));
        } else {
            leftCountLabel.setText(null);
        }

        leftCount.setText(dataModel.leftClassTimesForKexiao);

        // The placeholder text is used when headTeacher is null or empty; either way the result is
        // wrapped by the txc_class_list_head_teacher format string.
        String noHeadTeacher = context.getString(R.string.txc_class_list_have_no_head_teacher);
        if (!TextUtils.isEmpty(dataModel.headTeacher)) {
            noHeadTeacher = dataModel.headTeacher;
        }
        headTeacher.setText(context.getString(R.string.txc_class_list_head_teacher, noHeadTeacher));

        // Finished and total counts are passed in that order to one format string, filling its two
        // placeholders.
        finishedAndTotal.setText(context.getString(R.string.txc_class_list_finished_and_total_count,
                dataModel.finishClassTimesForKexiao, dataModel.totalClassTimesForKexiao));

        // Both branches set visibility, so the badge never depends on what this view showed for an
        // earlier binding.
        if (dataModel.isFinish()) {
            finishedBadge.setVisibility(View.VISIBLE);
        } else {
            finishedBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount2() {
        // Returns the row's layout resource id, which the lookups in attachView depend on.
        return R.layout.tx_item_roster_class_list;
    }

    @Override
    public void attachView(View view) {
        courseName = (TextView) view.findViewById(R.id.tx_item_roster_class_list_tv_name);
        courseTypeTag = (TextView) view.findViewById(R.id.tx_item_roster_class_list_name_tag);
        statusText = (TextView) view.findViewById(R.id.txc_item_roster_class_list_tv_status);
        leftFee = (TXMoneyView) view.findViewById(R.id.tx_item_roster_class_tmv_left_fee);
        leftCount = (TextView) view.findViewById(R.id.tx_item_roster_class_tv_left_count);
        leftCountLabel = (TextView) view.findViewById(R.id.tx_item_roster_class_tv_left_count_label);
        headTeacher = (TextView) view.findViewById(R.id.txc_item_roster_class_tv_head_teacher);
        finishedAndTotal = (TextView) view.findViewById(R.id.tx_item_roster_class_tv_finished_and_total);
        finishedBadge = view.findViewById(R.id.tv_finished);
    }
}
