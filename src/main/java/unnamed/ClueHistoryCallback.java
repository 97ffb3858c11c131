package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.model.TXClueHistoryModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXClueGetHistoryActivity;

public class ClueHistoryCallback implements TXDataService.ModelCallback<TXClueHistoryModel> {
    private final TXClueGetHistoryActivity activity;
    private final TXDialog dialog;

    public ClueHistoryCallback(TXClueGetHistoryActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiError serviceResult, TXClueHistoryModel model, Object tag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (serviceResult.code == 0L && model != null) {
            TXClueGetHistoryActivity.showHistory(activity, model);
        } else {
            ToastHelper.showText(activity, serviceResult.msg);
        }
    }
}
