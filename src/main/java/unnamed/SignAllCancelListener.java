package unnamed;

import android.app.Activity;

import com.baijiahulian.common.views.dialog.TXDialog;

/**
 * Cancel button of the "sign everyone" dialog: only closes the dialog.
 */
public class SignAllCancelListener implements TXDialog.TXDialogOnclickListener {
    private final Activity activity;

    public SignAllCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(TXDialog dialog) {
        dialog.dismiss();
    }
}
