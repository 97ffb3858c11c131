package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXSendScheduleBatchActivity;

/**
 * Cancel button of the "send schedule" confirmation: only closes the dialog.
 */
public class CancelCallback implements TXDialog.TXDialogOnclickListener {
    private final TXSendScheduleBatchActivity activity;
    private final TXDialog dialog;

    public CancelCallback(TXSendScheduleBatchActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onclick(TXDialog d) {
        dialog.dismiss();
    }
}
