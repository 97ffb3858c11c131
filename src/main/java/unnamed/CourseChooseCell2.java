/*
 * Binds one enrollable course into a list row: a selection icon, cover image, name with optional
 * keyword highlighting, a type badge, fee and sign-up text, and a full-class marker. attachView
 * fills the view fields from the layout that getCount2 names, so it must run before bindData,
 * which writes to those fields. The row keeps no selection state of its own; on each bind it asks
 * the injected checker whether the course is selected.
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

public class CourseChooseCell2 implements Cell<TXEEnrollCourseModel> {
    /**
     * Consulted once per bind to set the icon's selected state, so a change in selection shows
     * only after the row is bound again.
     */
    private CourseSelectionChecker selectChecker;
    private Context context;
    /**
     * Its getText result is the keyword highlighted inside the course name; may be null, in which
     * case the name is shown plain.
     */
    private KeywordProvider priceHelper;

    private ImageView selectIcon;
    private CommonImageView coverImage;
    private TextView nameText;
    private TextView feeText;
    private TextView signUpCountText;
    private TextView typeText;
    private View divider;
    private View fullStatusView;

    /**
     * Lets the owning list decide selection, so the cell stays stateless across recycling.
     */
    public interface CourseSelectionChecker {

        boolean isSelected(TXEEnrollCourseModel course);
    }

    public CourseChooseCell2(Context context, CourseSelectionChecker checker, KeywordProvider priceHelper) {
        this.context = context;
        this.priceHelper = priceHelper;
        this.selectChecker = checker;
    }

    @Override
    public void bindData(TXEEnrollCourseModel course, boolean isLastCell) {
        // A null course returns without touching the views, so the row keeps whatever the previous
        // bind showed.
        if (course != null) {
            // Every view is set on both branches of each check so that a recycled row does not
            // carry over the previous course's state.
            if (isLastCell) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            selectIcon.setSelected(selectChecker.isSelected(course));
            ImageLoader.displayImage(course.coverUrl, coverImage, ImageOptionsFactory.courseEmptyOptions());
            if (priceHelper != null) {
                TextHighlighter.highlightText(nameText, course.courseName, priceHelper.getText());
            } else {
                nameText.setText(course.courseName);
            }
            // Courses that are neither class nor 1v1 get empty text and no background; the text
            // color is not reset, but with no text it shows nothing.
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
                typeText.setBackgroundResource(0);
            }
            //收费类型
            if (TXModelConst.ChargeType.TERM == course.chargeType) {
                // Term charging shows the price together with freq, and the sign-up text shows the
                // count against maxStudent.
                feeText.setText(context.getString(R.string.txe_enroll_choose_course_fee_term, course.price, course.freq));
                signUpCountText.setText(context.getString(R.string.txe_enroll_choose_course_sign_up_count, course.signupCount, course.maxStudent));
            } else {
                // Every non-term charge type shows the sign-up count with no cap.
                signUpCountText.setText(context.getString(R.string.txe_enroll_choose_course_sign_up_1v1_count, course.signupCount));
                // Class-hour charging picks the fee format by charge mode: count, duration, or
                // otherwise the "none" format; any other charge type also falls back to the "none"
                // format.
                if (TXModelConst.ChargeType.CLASS_HOUR == course.chargeType) {
                    if (TXModelConst.ChargeMode.COUNT == course.chargeMode) {
                        //按次
                        feeText.setText(context.getString(R.string.txe_enroll_choose_course_fee_order, course.price));
                    } else if (TXModelConst.ChargeMode.DURATION == course.chargeMode) {
                        //按课时
                        feeText.setText(context.getString(R.string.txe_enroll_choose_course_fee_hour, course.price));
                    } else {
                        //无限
                        feeText.setText(context.getString(R.string.txe_enroll_choose_course_fee_none, course.price));
                    }
                } else {
                    //无限
                    feeText.setText(context.getString(R.string.txe_enroll_choose_course_fee_none, course.price));
                }
            }
            // A full course shows the marker and leaves the icon enabled only when enrolling into
            // a full course is allowed; a course that is not full re-enables the icon and hides
            // the marker.
            if (course.isFull()) {
                fullStatusView.setVisibility(View.VISIBLE);
                if (course.isFullEnrollEnable()) {
                    selectIcon.setEnabled(true);
                } else {
                    selectIcon.setEnabled(false);
                }
            } else {
                selectIcon.setEnabled(true);
                fullStatusView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getCount2() {
        // attachView looks up ids from this layout, so the two must stay in step.
        return R.layout.txe_cell_transfer_choose_course;
    }

    @Override
    public void attachView(View cellView) {
        selectIcon = (ImageView) cellView.findViewById(R.id.txe_cell_transfer_choose_course_select_iv);
        nameText = (TextView) cellView.findViewById(R.id.txe_cell_transfer_choose_course_name_tv);
        coverImage = (CommonImageView) cellView.findViewById(R.id.txe_cell_transfer_choose_course_cover_iv);
        feeText = (TextView) cellView.findViewById(R.id.txe_cell_transfer_choose_course_fee_tv);
        signUpCountText = (TextView) cellView.findViewById(R.id.txe_cell_transfer_choose_sign_up_count_tv);
        typeText = (TextView) cellView.findViewById(R.id.txe_cell_transfer_choose_course_type_tv);
        divider = cellView.findViewById(R.id.txe_cell_transfer_choose_course_divider);
        fullStatusView = cellView.findViewById(R.id.tv_full_status);
    }
}
