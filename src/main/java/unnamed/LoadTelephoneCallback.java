package unnamed;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.dralania.org.sdk.activity.OrgTelephoneActivity;
import com.dralania.org.sdk.api.model.OrgTelephoneModel;

/**
 * Answer of the org telephone request: keeps it in the disk cache and shows it.
 */
public class LoadTelephoneCallback implements ApiClient.Callback<OrgTelephoneModel> {

    private final OrgTelephoneActivity activity;
    private final LoadingDialog loadingDialog;

    public LoadTelephoneCallback(OrgTelephoneActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onSuccess(OrgTelephoneModel model) {
        loadingDialog.dismiss();
        DiskCache.put("org_telephone_model", JsonUtils.toString(model));
        if (!activity.isFinishing()) {
            OrgTelephoneActivity.showTelephoneFor(activity, model);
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
