package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXAddTodayToDoActivity;

public class DeleteCancelClickListener implements TXDialog.TXDialogOnclickListener {
    private final TXAddTodayToDoActivity activity;

    public DeleteCancelClickListener(TXAddTodayToDoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onclick(TXDialog dialog) {
        dialog.dismiss();
    }
}
