package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXECourseSignActivity;

/**
 * "Confirm" of the dialog warning that some students are not signed: saves the sign anyway.
 */
public class UnsignedConfirmListener implements TXDialog.TXDialogOnclickListener {
    private final TXECourseSignActivity activity;

    public UnsignedConfirmListener(TXECourseSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(TXDialog dialog) {
        dialog.dismiss();
        activity.saveSign();
    }
}
