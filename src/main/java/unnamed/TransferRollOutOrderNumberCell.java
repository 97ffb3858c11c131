/*
 * Shows an order's not-arranged and rolled-out quantities, formatting them as durations or plain
 * counts according to the charge mode from the shared ChargeModeProvider.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutBaseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutOrderNumberModel;

public class TransferRollOutOrderNumberCell implements Cell<TXETransferRollOutBaseModel> {
    private Context context;
    private ChargeModeProvider info;
    private RollOutOrderNumberBinding binding;

    public TransferRollOutOrderNumberCell(Context context, ChargeModeProvider info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_transfer_roll_out_order_number;
    }

    @Override
    public void attachView(View view) {
        binding = (RollOutOrderNumberBinding) DataBindingUtil.bind(view);
    }

    @Override
    public void bindData(TXETransferRollOutBaseModel model, boolean b) {
        if (model != null) {
            // The model must be a TXETransferRollOutOrderNumberModel, or this cast fails.
            TXETransferRollOutOrderNumberModel numberModel = (TXETransferRollOutOrderNumberModel) model;
            String leftNum = "0";
            String rollNum = "0";

            // With no provider, both texts keep whatever they showed before.
            if (info != null) {
                // Duration mode formats the numbers with TimeFormatter2 before inserting them,
                // while count mode passes the raw numbers to the format strings.
                if (info.getChargeMode() == TXModelConst.ChargeMode.DURATION) {
                    leftNum = context.getString(R.string.txe_transfer_not_arranged_hour, TimeFormatter2.format(context, numberModel.leftNumber));
                    rollNum = context.getString(R.string.txe_transfer_roll_out_hour, TimeFormatter2.format(context, numberModel.rollOutNumber));
                } else if (info.getChargeMode() == TXModelConst.ChargeMode.COUNT) {
                    leftNum = context.getString(R.string.txe_transfer_not_arranged_frequency, numberModel.leftNumber);
                    rollNum = context.getString(R.string.txe_transfer_roll_out_frequency, numberModel.rollOutNumber);
                }
                // A charge mode that is neither DURATION nor COUNT shows "0" in both views.
                binding.tvLeftNumber.setText(leftNum);
                binding.tvRollOutNumber.setText(rollNum);
            }
        }
    }
}
