/*
 * Placeholder row for the roll-out list that inflates its own layout and binds nothing, so the
 * model it receives is ignored.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutBaseModel;

public class TransferRollOutEmptyCell implements Cell<TXETransferRollOutBaseModel> {
    @Override
    public void bindData(TXETransferRollOutBaseModel o, boolean isLastCell) {

    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_transfer_roll_out_empty;
    }

    @Override
    public void attachView(View cellView) {

    }
}
