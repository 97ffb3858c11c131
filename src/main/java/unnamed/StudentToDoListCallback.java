package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTodayToDoListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXTodayToDoListActivity;

/**
 * One page of a student's to-dos, shown in the group the list names (today when it names none).
 */
public class StudentToDoListCallback implements TXDataService.ModelCallback<TXTodayToDoListDataModel> {
    private final TXTodayToDoListActivity activity;
    private final TXDialog dialog;
    private final int size;
    private final int nextPage;

    public StudentToDoListCallback(TXTodayToDoListActivity activity, TXDialog dialog, int size, int nextPage) {
        this.activity = activity;
        this.dialog = dialog;
        this.size = size;
        this.nextPage = nextPage;
    }

    @Override
    public void onResult(ApiError serviceResult, TXTodayToDoListDataModel model, Object tag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (serviceResult.code != 0L || model == null) {
            ToastHelper.showText(activity, serviceResult.msg);
            return;
        }
        TXCrmModelConst.ToDoGroupType type = model.groupType == null ? TXCrmModelConst.ToDoGroupType.Today : model.groupType;
        if (model.pageInfo != null && model.pageInfo.pageSize == 0) {
            model.pageInfo.pageSize = size;
        }
        GroupToDoListCallback.addPage(activity, type, model, nextPage <= 2);
    }
}
