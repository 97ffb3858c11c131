/*
 * Binds one course from the course picker list into a recycled row view, with the name highlighted
 * by the current keyword, a type badge, fee and sign-up text, and a "full" marker. attachView
 * caches the child views of the layout from getCount2, and bindData then fills them, so attachView
 * must run on a view first. The select icon's selected state comes from the constructor flag and
 * is the same for every row. Its enabled state depends on whether the course is full and whether
 * full courses still accept enrolment.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;

/**
 * 课程选择弹窗课程列表的Cell
 */
public class CourseChooseCell implements Cell<TXEEnrollCourseModel> {
    private Context context;
    private ImageView selectIcon;
    private TextView feeText;
    private TextView signUpCountText;
    /**
     * Optional; when null, names are shown without highlighting.
     */
    private KeywordProvider highlighter;
    private TextView nameText;
    private TextView typeText;

    private View divider;
    private CommonImageView coverImage;
    private TextView fullStatusText;
    /**
     * Shared by every row this cell binds, not read per course.
     */
    private boolean selectable;

    /**
     * Only stores collaborators; the view fields stay null until attachView is called.
     */
    public CourseChooseCell(Context context, boolean selectable,KeywordProvider highlighter) {
        this.context = context;
        this.highlighter = highlighter;
        this.selectable = selectable;
    }

    /**
     * A null course returns without touching the views, so a recycled row keeps whatever the
     * previous bind left in it.
     */
    @Override
    public void bindData(TXEEnrollCourseModel course, boolean hideDivider) {
        if (course != null) {
            if (hideDivider) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // Selected state is the same for every course, while enabled state is set per course
            // further down.
            selectIcon.setSelected(selectable);
            ImageLoader.displayImage(course.coverUrl, coverImage, ImageOptionsFactory.courseEmptyOptions());

            // Highlighting reads the provider's current text on every bind, so rows rebound after
            // the keyword changes pick up the new keyword.
            if (highlighter != null) {
                TextHighlighter.highlightText(nameText, course.courseName, highlighter.getText());
            } else {
                nameText.setText(course.courseName);
            }

            // Only class and 1v1 types set the badge; any other type clears it.
            if (course.courseType == TXErpModelConst.OrgCourseType.COURSE) {
                typeText.setText(context.getString(R.string.txe_course_schedule_course_category_class));
                typeText.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_BLUEMAJ));
                typeText.setBackgroundResource(R.drawable.tx_shape_blue_with_stroke_u2);
            } else if (course.courseType == TXErpModelConst.OrgCourseType.OneVOne) {
                typeText.setText(context.getString(R.string.txe_course_schedule_course_category_1v1));
                typeText.setTextColor(ContextCompat.getColor(context, R.color.TX_CO_ORANGE));
                typeText.setBackgroundResource(R.drawable.tx_shape_orange_with_stroke_u2);
            } else {
                typeText.setText("");
                // Resource id 0 removes the background drawable; the text colour set by an earlier
                // bind is not reset here.
                typeText.setBackgroundResource(0);
            }

            // Term courses show price with frequency and signups against the class cap, for
            // example 3 of 20. Every other charge type shows only the signup count.
            if (TXModelConst.ChargeType.TERM == course.chargeType) {
                feeText.setText(context.getString(R.string.txe_enroll_choose_course_fee_term, course.price, course.freq));
                signUpCountText.setText(context.getString(R.string.txe_enroll_choose_course_sign_up_count, course.signupCount, course.maxStudent));
            } else {
                signUpCountText.setText(context.getString(R.string.txe_enroll_choose_course_sign_up_1v1_count, course.signupCount));
                // Class-hour courses pick the fee wording by charge mode: COUNT gives per-order
                // wording and DURATION per-hour wording. Any other mode, like any other charge
                // type, falls back to the plain price.
                if (TXModelConst.ChargeType.CLASS_HOUR == course.chargeType) {
                    if (TXModelConst.ChargeMode.COUNT == course.chargeMode) {
                        feeText.setText(context.getString(R.string.txe_enroll_choose_course_fee_order, course.price));
                    } else if (TXModelConst.ChargeMode.DURATION == course.chargeMode) {
                        feeText.setText(context.getString(R.string.txe_enroll_choose_course_fee_hour, course.price));
                    } else {
                        feeText.setText(context.getString(R.string.txe_enroll_choose_course_fee_none, course.price));
                    }
                } else {
                    feeText.setText(context.getString(R.string.txe_enroll_choose_course_fee_none, course.price));
                }
            }
            // A full course always shows the marker but stays selectable only when
            // isFullEnrollEnable allows it; a course that is not full is always enabled and the
            // marker is hidden.
            if (course.isFull()) {//已达报名上限
                fullStatusText.setVisibility(View.VISIBLE);
                if (course.isFullEnrollEnable()) {
                    //可报名
                    selectIcon.setEnabled(true);
                } else {
                    //不可报名
                    selectIcon.setEnabled(false);
                }
            } else {//未达报名上限
                selectIcon.setEnabled(true);
                fullStatusText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the row layout resource; attachView looks up ids that belong to this layout.
     */
    @Override
    public int getCount2() {
        return R.layout.txe_cell_enroll_choose_course_v2;
    }

    /**
     * Must run before bindData; a missing id would leave a null field that bindData then
     * dereferences.
     */
    @Override
    public void attachView(View view) {
        selectIcon = (ImageView) view.findViewById(R.id.txe_cell_enroll_choose_course_select_iv);
        nameText = (TextView) view.findViewById(R.id.txe_cell_enroll_choose_course_name_tv);
        coverImage = (CommonImageView) view.findViewById(R.id.txe_cell_enroll_choose_course_cover_iv);
        feeText = (TextView) view.findViewById(R.id.txe_cell_enroll_choose_course_fee_tv);
        signUpCountText = (TextView) view.findViewById(R.id.txe_cell_enroll_choose_sign_up_count_tv);
        typeText = (TextView) view.findViewById(R.id.txe_cell_enroll_choose_course_type_tv);
        divider = view.findViewById(R.id.txe_cell_enroll_choose_course_divider);
        fullStatusText = (TextView) view.findViewById(R.id.tv_full_status);
    }
}
