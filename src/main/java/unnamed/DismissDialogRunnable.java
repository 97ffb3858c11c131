package unnamed;

import android.app.Activity;

import com.baijiahulian.common.views.dialog.TXDialog;

public class DismissDialogRunnable implements Runnable {
    private final Activity activity;
    private final TXDialog dialog;

    public DismissDialogRunnable(Activity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
