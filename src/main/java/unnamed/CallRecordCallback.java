package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCallRecordModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCallRecordActivity;

public class CallRecordCallback implements TXDataService.ModelCallback<TXCallRecordModel> {
    private final TXCallRecordActivity activity;

    public CallRecordCallback(TXCallRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiError serviceResult, TXCallRecordModel model, Object tag) {
        TXDialog dialog = TXCallRecordActivity.getLoadingDialog(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (serviceResult.code == 0L && model != null) {
            TXCallRecordActivity.showCallInfo(activity, model);
        } else {
            ToastHelper.showText(activity, serviceResult.msg);
        }
    }
}
