package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.dralania.org.sdk.activity.TXEnrollChargeActivity;

/**
 * "确定" of the cash charge dialog: closes it and confirms the cash charge.
 */
public class RmbFeeConfirmListener implements TXDialog.TXDialogOnclickListener {

    private final TXEnrollChargeActivity activity;

    public RmbFeeConfirmListener(TXEnrollChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(TXDialog dialog) {
        dialog.dismiss();
        TXEnrollChargeActivity.refreshChargeInfo(activity);
    }
}
