package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXTodayToDoListActivity;

public class DialogCloseClickListener implements View.OnClickListener {
    private final TXTodayToDoListActivity activity;
    private final Dialog dialog;

    public DialogCloseClickListener(TXTodayToDoListActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
