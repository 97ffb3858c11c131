/*
 * Binds one course into a list row. The row shows the title (optionally keyword-highlighted), a
 * type tag, a fee line, a student count line, full and finished badges, a more button and a select
 * icon. The mode, fixed at construction, decides which controls appear. Modes 0, 1 and 4 show the
 * more button, subject to shelf status and a permission check. Mode 2 shows a select icon driven
 * by chooseState. Modes 1, 2 and 4 dim courses whose status is DOWN. attachView must run before
 * bindData so the views exist. The more button reports clicks to the optional listener together
 * with the bound model.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCourseModel;

public class CourseItemHolder implements Cell<TXEOrgCourseModel> {

    private View rootView;
    private TextView titleText;
    private TextView feeText;
    private TextView studentCountText;
    private View moreButton;
    private ImageView selectIcon;
    private TextView typeTag;
    private View dividerView;
    private TextView fullStatusText;
    private TextView finishStatusText;
    private Context context;
    private OnCourseClickListener listener;
    private KeywordProvider textFormatter;
    /**
     * Used only in mode 2. 1 means chosen, 2 means disabled and unchosen, and any other value
     * means enabled and unchosen.
     */
    private int chooseState;
    /**
     * Values other than 0, 1, 2 and 4 skip the mode block entirely. The more button, select icon
     * and alpha are then left as they were last set.
     */
    private int mode;

    public interface OnCourseClickListener {
        void onCourseMoreClick(View view, TXEOrgCourseModel item);
    }

    public CourseItemHolder(Context context, OnCourseClickListener listener, KeywordProvider textFormatter, int chooseState, int mode) {
        this.context = context;
        this.listener = listener;
        this.textFormatter = textFormatter;
        this.chooseState = chooseState;
        this.mode = mode;
    }

    @Override
    public void bindData(TXEOrgCourseModel model, boolean isLast) {
        // A null model leaves the row unchanged.
        if (model != null) {
            if (isLast) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
            if (textFormatter != null) {
                TextHighlighter.highlightText(titleText, model.courseName, textFormatter.getText());
            } else {
                titleText.setText(model.courseName);
            }

            // A new listener is created on each bind and captures this model, so a reused row
            // reports the course it currently shows.
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCourseMoreClick(v, model);
                    }
                }
            });
            // Modes 0, 1 and 4 share the same more-button rule. A course whose status is UP always
            // shows it; otherwise the account manager's check for permission 116 decides.
            if (mode == 0) {
                //不能选中
                setDisabledAlpha(false, model);
                if (model.status == TXErpModelConst.CourseUpDownStatus.UP) {
                    //已上架
                    moreButton.setVisibility(View.VISIBLE);
                } else {
                    if (AccountManager.getInstance().hasPermission(116L)) {
                        moreButton.setVisibility(View.VISIBLE);
                    } else {
                        moreButton.setVisibility(View.GONE);
                    }
                }
                selectIcon.setVisibility(View.GONE);
            } else if (mode == 1) {
                setDisabledAlpha(true, model);
                if (model.status == TXErpModelConst.CourseUpDownStatus.UP) {
                    moreButton.setVisibility(View.VISIBLE);
                } else {
                    if (AccountManager.getInstance().hasPermission(116L)) {
                        moreButton.setVisibility(View.VISIBLE);
                    } else {
                        moreButton.setVisibility(View.GONE);
                    }
                }
                selectIcon.setVisibility(View.GONE);
            } else if (mode == 2) {
                setDisabledAlpha(true, model);
                moreButton.setVisibility(View.GONE);
                selectIcon.setVisibility(View.VISIBLE);
                // Only mode 2 forces a white background onto the row root.
                rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.tx_white));
                if (chooseState == 1) {
                    selectIcon.setEnabled(true);
                    selectIcon.setSelected(true);
                } else if (chooseState == 2) {
                    selectIcon.setSelected(false);
                    selectIcon.setEnabled(false);
                } else {
                    selectIcon.setEnabled(true);
                    selectIcon.setSelected(false);
                }
            } else if (mode == 4) {
                setDisabledAlpha(true, model);
                if (model.status == TXErpModelConst.CourseUpDownStatus.UP) {
                    //已上架
                    moreButton.setVisibility(View.VISIBLE);
                } else {
                    if (AccountManager.getInstance().hasPermission(116L)) {
                        moreButton.setVisibility(View.VISIBLE);
                    } else {
                        moreButton.setVisibility(View.GONE);
                    }
                }
                selectIcon.setVisibility(View.GONE);
            }

            // A OneVOne course gets an orange tag; every other course type gets the multitude tag
            // in blue.
            if (model.courseType == TXErpModelConst.OrgCourseType.OneVOne) {
                typeTag.setText(R.string.tx_course_type_tag_1v1);
                typeTag.setTextColor(context.getResources().getColor(R.color.TX_CO_ORANGE));
                typeTag.setBackgroundResource(R.drawable.tx_shape_orange_stroke_no_corner);
            } else {
                typeTag.setText(R.string.tx_course_type_tag_multitude);
                typeTag.setTextColor(context.getResources().getColor(R.color.TX_CO_BLUEMAJ));
                typeTag.setBackgroundResource(R.drawable.tx_shape_blue_stroke_no_corner);
            }

            String feeContent;
            // Term charging fills in both price and course count. Hour charging picks the template
            // by unit: frequency, hour or half hour. Any other unit, or any other charge type,
            // falls back to the template with price alone.
            if (TXErpModelConst.ChargeType.TERM == model.chargeType) {
                feeContent = context.getString(R.string.txe_cell_fragment_min_course_price_by_term, model.price, model.courseCount);
            } else if (TXErpModelConst.ChargeType.HOUR == model.chargeType) {
                if (TXErpModelConst.ChargeUnit.FREQUENCY == model.chargeUnit) {
                    feeContent = context.getString(R.string.txe_cell_fragment_min_course_price_by_frequency, model.price);
                } else if (TXErpModelConst.ChargeUnit.HOUR == model.chargeUnit) {
                    feeContent = context.getString(R.string.txe_cell_fragment_min_course_price_by_hour, model.price);
                } else if (TXErpModelConst.ChargeUnit.HALF_HOUR == model.chargeUnit) {
                    feeContent = context.getString(R.string.txe_cell_fragment_min_course_price_by_half_hour, model.price);
                } else {
                    feeContent = context.getString(R.string.txe_cell_fragment_min_course_price_no_unit, model.price);
                }
            } else {
                feeContent = context.getString(R.string.txe_cell_fragment_min_course_price_no_unit, model.price);
            }

            String countContent;
            // Uses the capacity form (students out of maximum) for term charging, or for a
            // COURSE-type course with no charge type set. For example, an hour-charged COURSE
            // still gets the count-only form.
            if (TXErpModelConst.ChargeType.TERM == model.chargeType || (TXErpModelConst.ChargeType.NOT_SET == model.chargeType && TXErpModelConst.OrgCourseType.COURSE == model.courseType)) {
                countContent = context.getString(R.string.txe_cell_fragment_min_course_multitude_count, model.studentCount, model.maxStudent);
            } else {
                countContent = context.getString(R.string.txe_cell_fragment_min_course_1v1_count, model.studentCount);
            }

            feeText.setText(feeContent);
            studentCountText.setText(countContent);
            // The finished badge outranks the full badge. When both conditions hold, the full
            // badge set here is hidden again below.
            if (model.isFull()) {
                fullStatusText.setVisibility(View.VISIBLE);
            } else {
                fullStatusText.setVisibility(View.GONE);
            }

            if (model.isFinish()) {
                finishStatusText.setVisibility(View.VISIBLE);
                fullStatusText.setVisibility(View.GONE);
            } else {
                finishStatusText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With canOperate false, the fields are always fully opaque. With true, title, tag, count and
     * fee drop to half opacity only when status is DOWN. Every other status resets them to 1, so a
     * reused view does not keep old dimming.
     */
    private void setDisabledAlpha(boolean canOperate, TXEOrgCourseModel model) {
        if (canOperate && model.status == TXErpModelConst.CourseUpDownStatus.DOWN) {
            titleText.setAlpha(0.5f);
            typeTag.setAlpha(0.5f);
            studentCountText.setAlpha(0.5f);
            feeText.setAlpha(0.5f);
        } else {
            titleText.setAlpha(1f);
            typeTag.setAlpha(1f);
            studentCountText.setAlpha(1f);
            feeText.setAlpha(1f);
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_fragment_min_course_list_v2;
    }

    @Override
    public void attachView(View rootView) {
        this.rootView = rootView;
        this.dividerView = rootView.findViewById(R.id.txe_cell_fragment_min_course_list_divider);
        this.titleText = (TextView) rootView.findViewById(R.id.txe_cell_fragment_min_course_list_course_title);
        this.feeText = (TextView) rootView.findViewById(R.id.txe_cell_fragment_min_course_list_course_fee);
        this.studentCountText = (TextView) rootView.findViewById(R.id.txe_cell_fragment_min_course_list_student_count);
        this.moreButton = rootView.findViewById(R.id.txe_cell_fragment_min_course_list_course_more);
        this.selectIcon = (ImageView) rootView.findViewById(R.id.txe_cell_fragment_min_course_list_select);
        this.typeTag = (TextView) rootView.findViewById(R.id.txe_cell_fragment_min_course_list_img_course_type);
        this.fullStatusText = (TextView) rootView.findViewById(R.id.tv_full_status);
        this.finishStatusText = (TextView) rootView.findViewById(R.id.tv_finish_status);
    }

}
