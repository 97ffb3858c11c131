package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCallRecordActivity;

/**
 * Chooser of the system-dialer call: item 0 dials the student's mobile, item 1 the parent's.
 */
public class LocalCallItemListener implements TXDialog.TXDialogItemOnclickListener {
    private final TXCallRecordActivity activity;
    private final TXDialog dialog;

    public LocalCallItemListener(TXCallRecordActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(TXDialog d, int which) {
        dialog.dismiss();
        String mobile = which == 0 ? TXCallRecordActivity.getStudentMobile(activity)
                : TXCallRecordActivity.getParentMobile(activity);
        PhoneDialer.dial(activity, mobile);
    }
}
