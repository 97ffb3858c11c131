package unnamed;

import android.app.Activity;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXClueGetHistoryActivity;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;

/**
 * Result of claiming the clue: on success the screen closes with RESULT_OK so the caller reloads.
 */
public class ClueFromCallback implements TXDataService.ModelCallback<TXNullableDataModel> {
    private final TXClueGetHistoryActivity activity;
    private final TXDialog dialog;

    public ClueFromCallback(TXClueGetHistoryActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiError serviceResult, TXNullableDataModel model, Object tag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (serviceResult.code == 0L) {
            ToastHelper.showText(activity, "领取成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastHelper.showText(activity, serviceResult.msg);
        }
    }
}
