package unnamed;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.baijiahulian.tianxiao.ui.TXNoPermissionActivity;

/**
 * "确定" of the no-permission dialog: closes the dialog and the screen under it.
 */
public class ConfirmClickListener implements View.OnClickListener {
    private final TXNoPermissionActivity activity;

    public ConfirmClickListener(TXNoPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog dialog = TXNoPermissionActivity.getDialog(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.finish();
    }
}
