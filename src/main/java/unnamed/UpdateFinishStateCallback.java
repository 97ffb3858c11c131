package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTodayToDoListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXAddTodayToDoActivity;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;

/**
 * Takes the new finish state once the server has it: the check box and the content style follow,
 * and the lists reload.
 */
public class UpdateFinishStateCallback implements TXDataService.ModelCallback<TXNullableDataModel> {
    private final TXAddTodayToDoActivity activity;
    private final TXDialog dialog;
    private final int finish;

    public UpdateFinishStateCallback(TXAddTodayToDoActivity activity, TXDialog dialog, int finish) {
        this.activity = activity;
        this.dialog = dialog;
        this.finish = finish;
    }

    @Override
    public void onResult(ApiError serviceResult, TXNullableDataModel model, Object tag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (serviceResult.code != 0L) {
            ToastHelper.showText(activity, serviceResult.msg);
            return;
        }
        activity.finishType = finish;
        if (activity.todoData != null) {
            activity.todoData.finish = finish;
        }
        boolean finished = finish == TXCrmModelConst.ToDoFinishType.Finished.getValue();
        activity.doneCheckBox.setBackgroundResource(finished ? com.baijiahulian.tianxiao.crm.sdk.R.drawable.tx_ic_checkbox_selected
                : com.baijiahulian.tianxiao.crm.sdk.R.drawable.tx_ic_checkbox_normal);
        activity.updateFinishedStyle();
        activity.setRightActionEnabled(!finished);
        EventUtils.postEvent(new TXTodayToDoListDataModel.Data());
    }
}
