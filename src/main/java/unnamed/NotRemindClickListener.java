package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXTodayToDoListActivity;

/**
 * "Don't remind again": the log prompt stays off from now on.
 */
public class NotRemindClickListener implements View.OnClickListener {
    private final TXTodayToDoListActivity activity;
    private final Dialog dialog;

    public NotRemindClickListener(TXTodayToDoListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PreferenceStore.getInstance().putLong("ignore_today_to_do", 1);
        dialog.dismiss();
    }
}
