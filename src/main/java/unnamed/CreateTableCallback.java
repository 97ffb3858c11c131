package unnamed;

import com.dralania.org.sdk.activity.EnrollDealWithActivity;
import com.dralania.org.sdk.activity.TXEnrollCertificateActivity;
import com.dralania.org.sdk.api.model.OrgEnrollTableModel;

/**
 * 生成报名表的结果：成功后打开报名凭证并关闭表单，失败时提示并恢复提交按钮
 */
public class CreateTableCallback implements ApiClient.Callback<OrgEnrollTableModel> {

    private final EnrollDealWithActivity activity;
    private final LoadingDialog loadingDialog;

    public CreateTableCallback(EnrollDealWithActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(OrgEnrollTableModel model) {
        LoadingDialog.dismiss();
        activity.createTableView.setEnabled(true);
        if (activity.isFinishing()) {
            return;
        }
        String purchaseId = activity.purchaseId;
        if (model != null && model.data != null && model.data.signupPurchaseId != null) {
            purchaseId = model.data.signupPurchaseId;
        }
        TXEnrollCertificateActivity.start(activity, activity.isCharged, purchaseId, activity.comeInType);
        activity.finish();
    }

    @Override
    public void onFailure(int code, String msg) {
        LoadingDialog.dismiss();
        activity.createTableView.setEnabled(true);
        ToastHelper.showText(activity, msg);
    }
}
