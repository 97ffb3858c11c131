package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dralania.org.sdk.activity.SelectStudentActivity;

/**
 * "取消" of the send confirmation: closes it; the picker stays open.
 */
public class SendConfirmCancelListener implements View.OnClickListener {

    private final SelectStudentActivity activity;
    private final Dialog dialog;

    public SendConfirmCancelListener(SelectStudentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
