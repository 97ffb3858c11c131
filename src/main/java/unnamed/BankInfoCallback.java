package unnamed;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.dralania.org.sdk.activity.DrawCashActivity;
import com.dralania.org.sdk.api.model.BankInfoModel;

/**
 * Answer of the bank card info request of the withdraw screen: cached under key and shown.
 */
public class BankInfoCallback implements ApiClient.Callback<BankInfoModel> {

    private final DrawCashActivity activity;
    private final LoadingDialog dialog;
    private final String key;

    public BankInfoCallback(DrawCashActivity activity, LoadingDialog dialog, String key) {
        this.activity = activity;
        this.dialog = dialog;
        this.key = key;
    }

    @Override
    public void onSuccess(BankInfoModel model) {
        if (dialog != null) {
            dialog.dismiss();
        }
        DiskCache.put(key, JsonUtils.toString(model));
        if (!activity.isFinishing() && model.data != null) {
            DrawCashActivity.showBankInfoFor(activity, model);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
