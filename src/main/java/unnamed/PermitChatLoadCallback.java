package unnamed;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.dralania.org.sdk.activity.SettingActivity;
import com.dralania.org.sdk.api.model.OrgPermitChatModel;

/**
 * Answer of the chat permit request: cached (the settings screen shows the cache first next time)
 * and shown on the consult switch.
 */
public class PermitChatLoadCallback implements ApiClient.Callback<OrgPermitChatModel> {

    private final SettingActivity activity;

    public PermitChatLoadCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrgPermitChatModel model) {
        DiskCache.put("org_permit_chat", JsonUtils.toString(model));
        if (!activity.isFinishing()) {
            SettingActivity.applyPermit(activity, model);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
    }
}
