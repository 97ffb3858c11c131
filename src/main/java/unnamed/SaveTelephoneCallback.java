package unnamed;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.activity.OrgTelephoneActivity;

/**
 * Answer of saving the org telephone: drops the cached one (it changed) and closes the screen.
 */
public class SaveTelephoneCallback implements ApiClient.Callback<BaseResultModel> {

    private final OrgTelephoneActivity activity;
    private final LoadingDialog loadingDialog;

    public SaveTelephoneCallback(OrgTelephoneActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(BaseResultModel model) {
        loadingDialog.dismiss();
        DiskCache.delete("org_telephone_model");
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, "保存成功");
            activity.finish();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        loadingDialog.dismiss();
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
