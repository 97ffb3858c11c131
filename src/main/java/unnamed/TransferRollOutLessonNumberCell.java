/*
 * Header row of the roll-out list showing arranged and rolled-out totals, as hours or as times
 * depending on the provider's charge mode. A select-all checkbox writes into the model and
 * notifies an optional callback, and a tips checkbox shows a popup anchored to itself. Views come
 * from a data binding made in attachView, which must run first.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutBaseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutLessonNumberModel;

public class TransferRollOutLessonNumberCell implements Cell<TXETransferRollOutBaseModel> {

    private RollOutLessonNumberBinding holder;
    private Context context;
    private OnSelectAllListener selectAllCallback;
    private ChargeModeProvider chargeModeProvider;
    private CompoundButton.OnCheckedChangeListener selectAllListener;

    public TransferRollOutLessonNumberCell(Context context, OnSelectAllListener callback, ChargeModeProvider chargeModeProvider) {
        this.context = context;
        this.selectAllCallback = callback;
        this.chargeModeProvider = chargeModeProvider;
    }

    public interface OnSelectAllListener {
        void onSelectAllChanged(boolean isSelectAll);
    }

    @Override
    public void bindData(final TXETransferRollOutBaseModel model, boolean isLastCell) {
        if (model != null) {
            final TXETransferRollOutLessonNumberModel lessonNumberModel = (TXETransferRollOutLessonNumberModel) model;
            // Charge modes other than duration and count leave both texts as "0".
            String arranged = "0";
            String rollOut = "0";
            // The provider is read on each bind and must not be null.
            if (chargeModeProvider.getChargeMode() == TXModelConst.ChargeMode.DURATION) {
                arranged = context.getString(R.string.txe_transfer_arranged_hour, TimeFormatter2.formatHourText(context, lessonNumberModel.totalArrangedNumber));
                rollOut = context.getString(R.string.txe_transfer_roll_out_hour, TimeFormatter2.formatHourText(context, lessonNumberModel.rollOutNumber));
            } else if (chargeModeProvider.getChargeMode() == TXModelConst.ChargeMode.COUNT) {
                arranged = context.getString(R.string.txe_transfer_arranged_frequency, lessonNumberModel.totalArrangedNumber);
                rollOut = context.getString(R.string.txe_transfer_roll_out_frequency, lessonNumberModel.rollOutNumber);
            }

            // Rebuilt on each bind so it captures the model currently shown.
            selectAllListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    lessonNumberModel.isSelectAllLesson = isChecked;
                    // The callback is optional and may be null.
                    if (selectAllCallback != null) {
                        selectAllCallback.onSelectAllChanged(isChecked);
                    }
                }
            };

            holder.tvLeftNumber.setText(arranged);
            holder.tvRollOutNumber.setText(rollOut);
            // Detaching the listener first stops the restore below from writing back into the
            // model or firing the callback; it is reattached right after.
            holder.cbSelectAll.setOnCheckedChangeListener(null);
            holder.cbSelectAll.setChecked(lessonNumberModel.isSelectAllLesson);
            holder.cbSelectAll.setOnCheckedChangeListener(selectAllListener);

            // Checking shows the tip; its dismissal unchecks the box, which fires this listener
            // with false and does nothing, so the box is ready for the next tap.
            holder.cbTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        new TipsBuilder(holder.cbTips, context.getString(R.string.txe_transfer_arrange_tips))
                                .setDismissListener(new TipsBuilder.OnTipsDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        holder.cbTips.setChecked(false);
                                    }
                                }).show();
                    }
                }
            });
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_transfer_roll_out_lesson_number;
    }

    @Override
    public void attachView(View cellView) {
        holder = (RollOutLessonNumberBinding) DataBindingUtil.bind(cellView);
    }
}
