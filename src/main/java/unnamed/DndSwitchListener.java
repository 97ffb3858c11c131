package unnamed;

import com.baijiahulian.tianxiao.views.FakeSwitchButton;
import com.dralania.org.sdk.activity.GroupDetailActivity;
import com.dralania.org.sdk.activity.SettingActivity;

/**
 * Do-not-disturb switch of the settings screen: keeps its state on the screen; of the group
 * detail screen: sets the group's do-not-disturb on the server.
 */
public class DndSwitchListener implements FakeSwitchButton.OnChangeListener {

    private final SettingActivity activity;

    public DndSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    /** The group detail screen: the group's do-not-disturb, set on the server. */
    private GroupDetailActivity groupActivity;

    public DndSwitchListener(GroupDetailActivity activity) {
        this.activity = null;
        this.groupActivity = activity;
    }

    @Override
    public void onSwitchChanged(FakeSwitchButton view, boolean isOpen) {
        if (groupActivity != null) {
            GroupManager.getInstance().setGroupDnd(GroupDetailActivity.getGroupEid(groupActivity), isOpen, groupActivity);
            return;
        }
        SettingActivity.setDnd(activity, isOpen);
    }
}
