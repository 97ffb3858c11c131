/*
 * Shows the student's current course in the roll-out transfer list: a type label, the name, the
 * remaining amount, the remaining, finished and total lesson counts, the teacher, and a tip
 * button. attachView creates the data binding, and bindData fills it from a
 * TXETransferRollOutStudentCourseInfoModel.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutBaseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutStudentCourseInfoModel;

public class TransferRollOutCourseCell implements Cell<TXETransferRollOutBaseModel> {
    private Context context;
    private RollOutStudentCourseInfoBinding binding;

    public TransferRollOutCourseCell(Context context) {
        this.context = context;
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_transfer_roll_out_student_course_info;
    }

    @Override
    public void attachView(View view) {

        // The binding is stored and reused by every bindData and by the tip listener, so
        // attachView must run first.
        binding = (RollOutStudentCourseInfoBinding) DataBindingUtil.bind(view);
    }

    @Override
    public void bindData(TXETransferRollOutBaseModel model, boolean b) {
        if (model != null) {
            // The list hands this cell the base type; a model of any other subtype fails this
            // cast.
            TXETransferRollOutStudentCourseInfoModel infoModel = (TXETransferRollOutStudentCourseInfoModel) model;
            // Course types other than COURSE and OneVOne leave the label as it was last set.
            if (infoModel.courseType == TXErpModelConst.OrgCourseType.COURSE) {
                binding.tvLable.setText(context.getString(R.string.tx_course_type_tag_multitude));
                binding.tvLable.setTextColor(context.getResources().getColor(R.color.TX_CO_BLUEMAJ));
                binding.tvLable.setBackgroundResource(R.drawable.tx_shape_blue_with_stroke_u2);
            } else if (infoModel.courseType == TXErpModelConst.OrgCourseType.OneVOne) {
                binding.tvLable.setText(context.getString(R.string.tx_course_type_tag_1v1));
                binding.tvLable.setTextColor(context.getResources().getColor(R.color.TX_CO_ORANGE));
                binding.tvLable.setBackgroundResource(R.drawable.tx_shape_orange_with_stroke_u2);
            }
            binding.tvCourseName.setText(infoModel.courseName);
            // leftAmount is divided by 100.0 before display, e.g. 12345 shows as 123.45.
            binding. tvAmount.setMoney(infoModel.leftAmount / 100.0);

            // These defaults cover a charge mode that is neither DURATION nor COUNT: "0" for every
            // number and an empty unit label.
            String leftNumber = "0";
            String finish = "0";
            String all = "0";
            String remain = "";

            // Duration values go through TimeFormatter2.format, while count-mode values are shown
            // as plain integers.
            if (infoModel.chargeMode == TXModelConst.ChargeMode.DURATION) {
                leftNumber = TimeFormatter2.format(infoModel.totalLeftNumber);
                finish = TimeFormatter2.format(infoModel.finishNumber);
                all = TimeFormatter2.format(infoModel.totalNumber);
                remain = context.getString(R.string.txe_transfer_remain_number_hour);
            } else if (infoModel.chargeMode == TXModelConst.ChargeMode.COUNT) {
                leftNumber = String.valueOf(infoModel.totalLeftNumber);
                finish = String.valueOf(infoModel.finishNumber);
                all = String.valueOf(infoModel.totalNumber);
                remain = context.getString(R.string.txe_transfer_remain_number_frequency);
            }
            binding.tvNumber.setText(leftNumber + "");
            binding.tvTeacher.setText(context.getString(R.string.txe_transfer_teacher, infoModel.teacher));
            // The finished and total values fill the two slots of one format string.
            binding.tvFinishedAndTotalNum.setText(context.getString(R.string.txe_transfer_finished_and_all_num, finish, all));
            binding.tvNumberLable.setText(remain);

            binding.ibTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays selected while the tip is showing and is cleared in
                    // onDismiss.
                    binding.ibTips.setSelected(true);
                    TipsBuilder.showTips(context, v, context.getString(R.string.txe_transfer_roll_out_class_tips), 0, DisplayUtils.dip2px(context, 0), DisplayUtils.dip2px(context, -5), new TipsBuilder.OnTipsDismissListener() {
                        @Override
                        public void onDismiss() {
                            binding.ibTips.setSelected(false);
                        }
                    });
                }
            });
        }
    }
}
