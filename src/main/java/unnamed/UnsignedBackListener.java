package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXECourseSignActivity;

/**
 * "Go back" of the dialog warning that some students are not signed: closes the dialog so the
 * signs can be completed.
 */
public class UnsignedBackListener implements TXDialog.TXDialogOnclickListener {
    private final TXECourseSignActivity activity;

    public UnsignedBackListener(TXECourseSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(TXDialog dialog) {
        dialog.dismiss();
    }
}
