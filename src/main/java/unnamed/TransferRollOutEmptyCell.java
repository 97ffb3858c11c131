package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;

/**
 * Placeholder row for an empty roll-out list; it only supplies a layout.
 */
public class TransferRollOutEmptyCell implements Cell<Object> {
    @Override
    public void bindData(Object o, boolean isLastCell) {

    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_transfer_roll_out_empty;
    }

    @Override
    public void initViews(View cellView) {

    }
}
