/*
 * Shows the roll-out money total in the transfer roll-out list through a data binding created in
 * attachView.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutBaseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutLessonAmountModel;

public class TransferRollOutLessonAmountCell implements Cell<TXETransferRollOutBaseModel> {
    private RollOutLessonAmountBinding holder;

    @Override
    public void bindData(TXETransferRollOutBaseModel model, boolean isLastCell) {
        if (model != null) {
            // The cast assumes this cell is handed only lesson-amount models; any other subtype
            // throws ClassCastException.
            TXETransferRollOutLessonAmountModel lessonAmountModel = (TXETransferRollOutLessonAmountModel) model;
            // The amount is stored in hundredths: 12345 becomes 123.45.
            holder.tvAmount.setMoney(lessonAmountModel.rollOutAmount / 100.0);
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_transfer_roll_out_lesson_amount;
    }

    @Override
    public void attachView(View cellView) {
        holder = (RollOutLessonAmountBinding) DataBindingUtil.bind(cellView);
    }
}
