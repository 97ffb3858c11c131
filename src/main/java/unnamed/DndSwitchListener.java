package unnamed;

import com.baijiahulian.tianxiao.views.FakeSwitchButton;
import com.dralania.org.sdk.activity.SettingActivity;

/**
 * Do-not-disturb switch of the settings screen: keeps its state on the screen.
 */
public class DndSwitchListener implements FakeSwitchButton.OnChangeListener {

    private final SettingActivity activity;

    public DndSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(FakeSwitchButton view, boolean isOpen) {
        SettingActivity.setDnd(activity, isOpen);
    }
}
