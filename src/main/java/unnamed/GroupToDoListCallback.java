package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTodayToDoListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXTodayToDoListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One page of a to-do group: the first page replaces the group's rows, later pages append; the
 * page info decides whether the last row asks for more.
 */
public class GroupToDoListCallback implements TXDataService.ModelCallback<TXTodayToDoListDataModel> {
    private final TXTodayToDoListActivity activity;
    private final TXDialog dialog;
    private final TXCrmModelConst.ToDoGroupType type;

    public GroupToDoListCallback(TXTodayToDoListActivity activity, TXDialog dialog, TXCrmModelConst.ToDoGroupType type) {
        this.activity = activity;
        this.dialog = dialog;
        this.type = type;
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
            activity.pagedFrom = null;
            ToastHelper.showText(activity, serviceResult.msg);
            return;
        }
        int nextPage = tag instanceof Integer ? (Integer) tag : 2;
        addPage(activity, type, model, nextPage <= 2);
    }

    static void addPage(TXTodayToDoListActivity activity, TXCrmModelConst.ToDoGroupType type,
                        TXTodayToDoListDataModel model, boolean firstPage) {
        for (TXTodayToDoListActivity.GroupItem group : activity.groups) {
            if (group.getType() != type) {
                continue;
            }
            List<TXTodayToDoListDataModel.Data> items = firstPage || group.getItems() == null
                    ? new ArrayList<TXTodayToDoListDataModel.Data>() : group.getItems();
            if (model.list != null) {
                items.addAll(Arrays.asList(model.list));
            }
            group.setItems(items);
        }
        if (model.pageInfo != null) {
            activity.pageInfos.put(type, model.pageInfo);
        } else {
            activity.pageInfos.remove(type);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
