package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCSaveToDoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTodayToDoListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXAddTodayToDoActivity;

/**
 * After a to-do is saved the lists reload (a Data event makes them start over) and the screen
 * closes.
 */
public class SaveTodoCallback implements TXDataService.ModelCallback<TXCSaveToDoModel> {
    private final TXAddTodayToDoActivity activity;
    private final TXDialog dialog;

    public SaveTodoCallback(TXAddTodayToDoActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiError serviceResult, TXCSaveToDoModel model, Object tag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (serviceResult.code == 0L) {
            EventUtils.postEvent(new TXTodayToDoListDataModel.Data());
            if (!activity.isFinishing()) {
                ToastHelper.showText(activity, "保存成功");
                activity.finish();
            }
        } else if (!activity.isFinishing()) {
            ToastHelper.showText(activity, serviceResult.msg);
        }
    }
}
