/*
 * Binds one purchase order in the roll-out transfer list and lets the user choose how much of it
 * to roll out. The charge mode comes from the shared ChargeModeProvider rather than the order:
 * duration mode shows a formatted hour value, count mode a plain number, and either view opens
 * showRollOutDialog. The dialog callback writes rollOutCount and a pro-rata rollOutAmount back
 * into the order model, refreshes the row and hands the order to OrderChangeListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutBaseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutOrderModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollCertificateActivity;

public class TransferRollOutOrderCell  implements Cell<TXETransferRollOutBaseModel> {
    private Context context;
    private OrderChangeListener listener;
    /**
     * When null, bindData fills nothing and showRollOutDialog does nothing.
     */
    private ChargeModeProvider info;
    private RollOutOrderBinding binding;

    public TransferRollOutOrderCell(Context context, OrderChangeListener listener, ChargeModeProvider info){
        this.context = context;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_transfer_roll_out_order;
    }

    @Override
    public void attachView(View view) {
        binding = (RollOutOrderBinding) DataBindingUtil.bind(view);
    }

    @Override
    public void bindData(final TXETransferRollOutBaseModel model, boolean b) {
        if (model != null) {
            // The model must be a TXETransferRollOutOrderModel; other subtypes fail this cast.
            final TXETransferRollOutOrderModel order = (TXETransferRollOutOrderModel) model;
            String lessonNumber = "";
            String orderDetail = "";
            // Every view update, including the detail text and amount, sits inside this check, so
            // a null provider leaves the row as it was.
            if (info != null) {
                // Only one of the hour and number views is shown, and both open the same dialog; a
                // charge mode other than DURATION or COUNT leaves both views as they were and sets
                // the two labels to empty text.
                if (info.getChargeMode() == TXModelConst.ChargeMode.DURATION) {
                    lessonNumber = context.getString(R.string.txe_transfer_order_will_roll_out_hour);
                    String hours = TimeFormatter2.format(context, order.leftCount);
                    orderDetail = context.getString(R.string.txe_transfer_has_hour_in_order, order.signupTime.toDateString(), hours);
                    binding.tvRollOutHour.setVisibility(View.VISIBLE);
                    binding.tvRollOutNumber.setVisibility(View.GONE);
                    binding.tvRollOutHour.setText(TimeFormatter2.format(context, order.rollOutCount));
                    binding.tvRollOutHour.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRollOutDialog(order);
                        }
                    });
                } else if (info.getChargeMode() == TXModelConst.ChargeMode.COUNT) {
                    lessonNumber = context.getString(R.string.txe_transfer_order_will_roll_out_frequency);
                    orderDetail = context.getString(R.string.txe_transfer_has_frequency_in_order, order.signupTime.toDateString(), order.leftCount);
                    binding.tvRollOutHour.setVisibility(View.GONE);
                    binding.tvRollOutNumber.setVisibility(View.VISIBLE);
                    binding.tvRollOutNumber.setText(String.valueOf(order.rollOutCount));
                    binding.tvRollOutNumber.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRollOutDialog(order);
                        }
                    });
                }
                binding.tvOrderDetail.setText(orderDetail);
                binding.tvLessonNumber.setText(lessonNumber);
                // rollOutAmount goes through MoneyUtils.compute with 100.0 before display, the
                // same way the dialog callbacks show it.
                binding.tvAmount.setMoney(MoneyUtils.compute(order.rollOutAmount, 100.0));

                // Opens the certificate screen for this order's purchaseId in the completed state.
                binding.tvLessonRollOutLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TXEEnrollCertificateActivity.startWithQuitHidden(context, TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE, order.purchaseId, true, false);
                    }
                });
            }

        }
    }

    /**
     * Needs provider, order and context, and shows a picker only when context is an Activity,
     * whose fragment manager hosts the dialog.
     */
    void showRollOutDialog(final TXETransferRollOutOrderModel order) {
        if (info != null && order != null && context != null) {
            if (info.getChargeMode() == TXModelConst.ChargeMode.DURATION) {
                // Starts at the current rollOutCount, sets leftCount as the maximum and turns
                // cycling off.
                final DurationPickerDialog hourDialog = DurationPickerDialog.newInstance(context.getString(R.string.txe_transfer_order_will_roll_out_hour), order.rollOutCount);
                hourDialog.setMaxDuration(order.leftCount);
                hourDialog.setCyclic(false);
                if (context instanceof Activity) {
                    hourDialog.show(((Activity) context).getFragmentManager(),
                            DurationPickerDialog.class.getSimpleName(),
                            new DurationPickerDialog.DurationChangeListener() {
                                @Override
                                public void onDurationChanged(DurationPickerDialog dialog, int number) {
                                    // Snaps the picker back to leftCount when it moves past it.
                                    if (number > order.leftCount) {
                                        dialog.setDuration(order.leftCount);
                                    }
                                }
                            },
                            new DurationPickerDialog.DurationCallback() {
                                @Override
                                public void onDurationPicked(int count) {
                                    // A pick above leftCount is ignored, and with no listener the
                                    // pick is dropped too, so the model stays unchanged.
                                    if (listener != null && order != null && count <= order.leftCount) {
                                        order.rollOutCount = count;
                                        // Splits leftAmount by the share of leftCount picked, e.g.
                                        // leftAmount 30000, leftCount 10 and count 4 give 12000; a
                                        // leftCount of 0 gives 0 instead of dividing by zero.
                                        order.rollOutAmount = order.leftCount == 0 ? 0 : order.leftAmount * order.rollOutCount / order.leftCount;
                                        binding.tvRollOutHour.setText(TimeFormatter2.format(context, count));
                                        binding. tvAmount.setMoney(MoneyUtils.compute(order.rollOutAmount, 100.0));
                                        listener.onOrderChanged(order);
                                    }
                                }
                            });
                }
            } else if (info.getChargeMode() == TXModelConst.ChargeMode.COUNT) {
                // Count mode passes no change listener, so only setMaxValue and the check in
                // onNumberPicked hold the value to leftCount.
                final NumberPickerDialog numberDialog = NumberPickerDialog.newInstance(context.getString(R.string.txe_transfer_order_will_roll_out_frequency), order.rollOutCount);
                numberDialog.setMaxValue(order.leftCount);
                numberDialog.setCyclic(false);
                if (context instanceof Activity) {
                    numberDialog.show(((Activity) context).getFragmentManager(),
                            NumberPickerDialog.class.getSimpleName(),
                            null,
                            new NumberPickerDialog.NumberCallback() {
                                @Override
                                public void onNumberPicked(int count) {
                                    if (listener != null && order != null && count <= order.leftCount) {
                                        order.rollOutCount = count;
                                        // Same pro-rata rule as the duration branch.
                                        order.rollOutAmount = order.leftCount == 0 ? 0 : order.leftAmount * order.rollOutCount / order.leftCount;
                                        binding.tvRollOutNumber.setText(String.valueOf(count));
                                        binding. tvAmount.setMoney(MoneyUtils.compute(order.rollOutAmount, 100.0));
                                        listener.onOrderChanged(order);
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Receives the order after its rollOutCount and rollOutAmount have been updated.
     */
    public interface OrderChangeListener {
        void onOrderChanged(TXETransferRollOutOrderModel order);
    }

}
