/*
 * Renders one row of the quit-class list and sends the quit action back to the caller. attachView
 * caches five text views from the layout named by getCount2. bindData fills in the course type
 * badge, course name, sign-up date and lesson count, then puts a click handler on the quit text
 * that passes the bound order model to the OnQuitClickListener. The listener and Context are fixed
 * at construction and shared by every bind.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollQuitClassOrderModel;

/**
 * 退班page列表项
 */
public class EnrollQuitClassCell implements Cell<TXEEnrollQuitClassOrderModel> {
    
    private Context context;
    private OnQuitClickListener listener;
    
    private TextView courseTypeTv;
    private TextView courseNameTv;
    private TextView signupTimeTv;
    private TextView signupCountTv;
    private TextView quitTv;
    
    public EnrollQuitClassCell(Context context, OnQuitClickListener listener) {
        this.context = context;
        this.listener = listener;
    }
    
    @Override
    public void bindData(final TXEEnrollQuitClassOrderModel item, boolean selected) {
        if (item != null) {
            //类型
            if (TXErpModelConst.OrgCourseType.COURSE == item.courseType) {
                // The badge follows the same rule as the course info cell: only COURSE maps to the
                // blue class label, and every other type gets the orange label.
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
            signupTimeTv.setText(context.getString(R.string.txe_enroll_quit_class_success_signup_time, item.signupTime.toDateString()));
            //课时
            if (TXModelConst.ChargeMode.DURATION == item.chargeMode) {
                // Duration-charged courses count time rather than lessons, so the count goes
                // through TimeFormatter2 and the hour-based string. Every other charge mode
                // shows the raw count.
                signupCountTv.setText(context.getString(R.string.txe_enroll_quit_class_success_signup_count_type_hour,
                        TimeFormatter2.format(item.finishLessonCount)));
            } else {
                signupCountTv.setText(context.getString(R.string.txe_enroll_quit_class_success_signup_count, item.finishLessonCount));
            }
            //退班操作
            quitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new handler is installed on each bind and captures that bind's final item.
                    // When the same cell is bound to another order, a tap therefore reports the
                    // newest order, not an earlier one. With no listener the tap does nothing.
                    if (null != listener) {
                        listener.onQuitClick(item);
                    }
                }
            });
        }
    }
    
    @Override
    public int getCount2() {
        return R.layout.txe_cell_enroll_quit_class_success_list;
    }
    
    @Override
    public void attachView(View view) {
        // bindData uses all of these views without null checks, so it works only after this method
        // has run on a view inflated from the layout in getCount2.
        courseTypeTv = (TextView) view.findViewById(R.id.txe_cell_enroll_quit_class_course_type_tv);
        courseNameTv = (TextView) view.findViewById(R.id.txe_cell_enroll_quit_class_course_name_tv);
        signupTimeTv = (TextView) view.findViewById(R.id.txe_cell_enroll_quit_class_signup_time_tv);
        signupCountTv = (TextView) view.findViewById(R.id.txe_cell_enroll_quit_class_signup_count_tv);
        quitTv = (TextView) view.findViewById(R.id.txe_cell_enroll_quit_class_quit_tv);
    }
    
    /**
     * The owning screen implements this and receives the exact model bound to the tapped row.
     */
    public interface OnQuitClickListener {
        void onQuitClick(TXEEnrollQuitClassOrderModel model);
    }
}
