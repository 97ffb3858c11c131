package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.dralania.org.sdk.activity.TXEnrollChargeActivity;

/**
 * "取消" of the cash charge dialog: only closes it.
 */
public class RmbFeeCancelListener implements TXDialog.TXDialogOnclickListener {

    public RmbFeeCancelListener(TXEnrollChargeActivity activity) {
    }

    @Override
    public void onclick(TXDialog dialog) {
        dialog.dismiss();
    }
}
