package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTodayToDoListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXAddTodayToDoActivity;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;

public class DeleteTodoCallback implements TXDataService.ModelCallback<TXNullableDataModel> {
    private final TXAddTodayToDoActivity activity;
    private final TXDialog dialog;

    public DeleteTodoCallback(TXAddTodayToDoActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiError serviceResult, TXNullableDataModel model, Object tag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (serviceResult.code == 0L) {
            EventUtils.postEvent(new TXTodayToDoListDataModel.Data());
            if (!activity.isFinishing()) {
                activity.finish();
            }
        } else if (!activity.isFinishing()) {
            ToastHelper.showText(activity, serviceResult.msg);
        }
    }
}
