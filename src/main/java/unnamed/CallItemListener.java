package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCallRecordActivity;

/**
 * Chooser of the record call: item 0 dials the student, item 1 the parent.
 */
public class CallItemListener implements TXDialog.TXDialogItemOnclickListener {
    private final TXCallRecordActivity activity;
    private final TXDialog dialog;

    public CallItemListener(TXCallRecordActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(TXDialog d, int which) {
        dialog.dismiss();
        TXCallRecordActivity.startDial(activity, which);
    }
}
