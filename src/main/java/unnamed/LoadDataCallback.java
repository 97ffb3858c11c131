package unnamed;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.dralania.org.sdk.activity.OrgInitTaskActivity;
import com.dralania.org.sdk.api.model.OrgInitTaskModel;

/**
 * Answer of the first-task request: caches it under the account and shows it.
 */
public class LoadDataCallback implements ApiClient.Callback<OrgInitTaskModel> {

    private final OrgInitTaskActivity activity;

    public LoadDataCallback(OrgInitTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrgInitTaskModel model) {
        DiskCache.put(AccountManager2.getInstance().getAccountId() + OrgInitTaskModel.cacheKey, JsonUtils.toString(model));
        if (!activity.isFinishing()) {
            OrgInitTaskActivity.callApplyModel(activity, model);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        if (!activity.isFinishing()) {
            ToastHelper.showText(activity, msg);
        }
    }
}
