package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dralania.org.sdk.activity.SelectStudentActivity;

/**
 * "发放" of the send confirmation: closes it and returns the chosen ids and their type.
 */
public class SendConfirmSendListener implements View.OnClickListener {

    private final SelectStudentActivity activity;
    private final Dialog dialog;
    private final long[] ids;
    private final int type;

    public SendConfirmSendListener(SelectStudentActivity activity, Dialog dialog, long[] ids, int type) {
        this.activity = activity;
        this.dialog = dialog;
        this.ids = ids;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SelectStudentActivity.finishWithResult(activity, ids, type);
    }
}
