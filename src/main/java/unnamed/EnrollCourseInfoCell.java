/*
 * Renders one already-enrolled course row. attachView caches the divider and four text views from
 * the layout named by getCount2, and bindData writes the course type badge, course name, sign-up
 * time and finished count into them. bindData depends on attachView having run first, because
 * every view field is set only there. The constructor's Context is kept for the cell's lifetime
 * and resolves the strings, colors and drawables on each bind.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseInfoModel;

/**
 * 选择已报课程项
 */
public class EnrollCourseInfoCell implements Cell<TXEEnrollCourseInfoModel> {
    
    private Context context;
    
    private View divider;
    private TextView courseNameTv;
    private TextView courseTypeTv;
    private TextView finishCountTv;
    private TextView signUpTimeTv;
    
    public EnrollCourseInfoCell(Context context) {
        this.context = context;
    }
    
    @Override
    public void bindData(TXEEnrollCourseInfoModel item, boolean selected) {
        if (item != null) {
            //分割线
            if (selected) {
                // The flag named selected only toggles the divider: true hides it and false shows
                // it. Nothing else in the row reflects selection.
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            //课程类型
            if (TXErpModelConst.OrgCourseType.COURSE == item.courseType) {
                // Only the COURSE type gets the class label with blue text and a blue stroke.
                // Every other courseType value falls into the orange one-to-one branch below.
                courseTypeTv.setText(context.getString(R.string.txe_course_schedule_course_category_class));
                courseTypeTv.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BLUEMAJ));
                courseTypeTv.setBackgroundResource(R.drawable.tx_shape_blue_with_stroke_u2);
            } else {
                courseTypeTv.setText(context.getString(R.string.txe_course_schedule_course_category_1v1));
                courseTypeTv.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_ORANGE));
                courseTypeTv.setBackgroundResource(R.drawable.tx_shape_orange_with_stroke_u2);
            }
            //课程名称
            courseNameTv.setText(item.courseName);
            //报名时间
            if (item.signupTime.getMilliseconds() <= 0) {
                // A sign-up time of zero or fewer milliseconds counts as unset. The
                // no-sign-up-time text is then passed into the same format string, so the label's
                // prefix still shows.
                signUpTimeTv.setText(context.getString(R.string.txe_cell_enroll_course_info_sign_up_time,
                        context.getString(R.string.txe_cell_enroll_course_info_no_sign_up_time)));
            } else {
                signUpTimeTv.setText(context.getString(R.string.txe_cell_enroll_course_info_sign_up_time, item.signupTime.toDateString()));
            }
            //已完成课时
            finishCountTv.setText(context.getString(R.string.txe_cell_enroll_course_info_finish_count, item.finishCount));
        }
    }
    
    @Override
    public int getCount2() {
        return R.layout.txe_cell_enroll_course_supply_info;
    }
    
    @Override
    public void attachView(View view) {
        // Each lookup must match an id in the layout from getCount2. If an id is missing,
        // findViewById returns null and the next bindData call throws.
        divider = view.findViewById(R.id.txe_cell_enroll_course_supply_info_divider);
        courseNameTv = (TextView) view.findViewById(R.id.txe_cell_enroll_course_supply_info_course_name_tv);
        courseTypeTv = (TextView) view.findViewById(R.id.txe_cell_enroll_course_supply_info_course_type_tv);
        finishCountTv = (TextView) view.findViewById(R.id.txe_cell_enroll_course_supply_info_finish_count_tv);
        signUpTimeTv = (TextView) view.findViewById(R.id.txe_cell_enroll_course_supply_info_sign_up_time_tv);
    }
}
