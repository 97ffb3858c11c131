package unnamed;

import android.app.Activity;
import android.view.View;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTodayToDoListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXTodayToDoListActivity;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;

/**
 * The check box of a to-do row toggles it between finished and not finished. Finishing a to-do
 * that has a related student offers to write a follow-up log.
 */
public class ChildCheckClickListener implements View.OnClickListener {
    private final TXTodayToDoListActivity.GroupAdapter adapter;
    private final int groupPosition;
    private final int childPosition;

    public ChildCheckClickListener(TXTodayToDoListActivity.GroupAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        final TXTodayToDoListDataModel.Data data = adapter.getChildData(groupPosition, childPosition);
        if (data == null || !(v.getContext() instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) v.getContext();
        final int finish = data.finish == TXCrmModelConst.ToDoFinishType.Finished.getValue()
                ? TXCrmModelConst.ToDoFinishType.Not_Finished.getValue() : TXCrmModelConst.ToDoFinishType.Finished.getValue();
        final TXDialog loading = TXDialogTemplate.showLoading(activity, activity.getString(com.baijiahulian.tianxiao.crm.sdk.R.string.tx_loading));
        new TodoService().updateFinishState(activity, data.backlogId, finish, new TXDataService.ModelCallback<TXNullableDataModel>() {
            @Override
            public void onResult(ApiError serviceResult, TXNullableDataModel model, Object tag) {
                loading.dismiss();
                if (activity.isFinishing()) {
                    return;
                }
                if (serviceResult.code != 0L) {
                    ToastHelper.showText(activity, serviceResult.msg);
                    return;
                }
                data.finish = finish;
                adapter.notifyDataSetChanged();
                if (finish == TXCrmModelConst.ToDoFinishType.Finished.getValue() && data.relatedStudent != null
                        && activity instanceof TXTodayToDoListActivity) {
                    TXTodayToDoListActivity.showRemindDialogOf((TXTodayToDoListActivity) activity, data);
                }
            }
        });
    }
}
