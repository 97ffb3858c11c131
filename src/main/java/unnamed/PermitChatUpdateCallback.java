package unnamed;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.tianxiao.views.FakeSwitchButton;
import com.dralania.org.sdk.activity.SettingActivity;
import com.dralania.org.sdk.api.model.OrgPermitChatModel;

/**
 * Answer of changing the chat permit: on success the new permit is cached; on failure the consult
 * switch goes back to where it was.
 */
public class PermitChatUpdateCallback implements ApiClient.Callback<OrgPermitChatModel> {

    private final SettingActivity activity;

    public PermitChatUpdateCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrgPermitChatModel model) {
        if (model.data == null) {
            model.data = new OrgPermitChatModel.Result();
            model.data.orgPermit = SettingActivity.getConsultSwitch(activity).isOpen() ? 1 : 0;
        }
        DiskCache.put("org_permit_chat", JsonUtils.toString(model));
    }

    @Override
    public void onFailure(int code, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        FakeSwitchButton consultSwitch = SettingActivity.getConsultSwitch(activity);
        consultSwitch.setOpen(!consultSwitch.isOpen());
        ToastHelper.showText(activity, msg);
    }
}
