package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXCommentListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXGrownRecordActivity;

/**
 * Growth records of a consulter: each answer replaces the rows of the list.
 */
public class ConsulterRecordCallback implements TXDataService.ModelCallback<TXCommentListDataModel> {
    private final TXGrownRecordActivity activity;

    public ConsulterRecordCallback(TXGrownRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiError serviceResult, TXCommentListDataModel model, Object tag) {
        showRecords(activity, serviceResult, model);
    }

    static void showRecords(TXGrownRecordActivity activity, ApiError serviceResult, TXCommentListDataModel model) {
        if (activity.isFinishing()) {
            return;
        }
        if (serviceResult.code == 0L && model != null) {
            activity.adapter.clearData();
            if (model.list != null && !model.list.isEmpty()) {
                activity.adapter.addAll(model.list);
            } else {
                activity.adapter.noDataChanged();
            }
        } else {
            activity.adapter.showLoadMoreError(activity, serviceResult.code, serviceResult.msg);
        }
    }
}
