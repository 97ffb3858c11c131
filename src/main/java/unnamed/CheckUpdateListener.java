package unnamed;

import com.baijiahulian.common.event.EventUtils;
import com.dralania.org.sdk.activity.SettingActivity;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * Result of the manual update check of the settings screen: remembers whether a new version
 * exists, says so when there is none, and marks the check as seen.
 */
public class CheckUpdateListener implements UmengUpdateListener {

    private final SettingActivity activity;

    public CheckUpdateListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case UpdateStatus.Yes:
                AccountManager2.getInstance().setHasNewVersion(true);
                break;
            case UpdateStatus.No:
                AccountManager2.getInstance().setHasNewVersion(false);
                ToastHelper.showText(activity, "已是最新版本");
                break;
            case UpdateStatus.NoneWifi:
                ToastHelper.showText(activity, "没有wifi连接，只在wifi下更新");
                break;
            default:
                ToastHelper.showText(activity, "检查更新超时");
                break;
        }
        EventUtils.postEvent(new NewVersionCheckedEvent());
    }
}
