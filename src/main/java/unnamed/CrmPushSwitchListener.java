package unnamed;

import com.baijiahulian.tianxiao.views.FakeSwitchButton;
import com.dralania.org.sdk.activity.SettingActivity;

/**
 * Push and message switch of the settings screen: kept in the CRM settings.
 */
public class CrmPushSwitchListener implements FakeSwitchButton.OnChangeListener {

    private final SettingActivity activity;

    public CrmPushSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(FakeSwitchButton view, boolean isOpen) {
        CrmSdk.getInstance().getSettings().setPushOpen(isOpen);
    }
}
