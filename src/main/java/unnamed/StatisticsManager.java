/*
 * Singleton front for the Hubble statistics SDK. init must run first to start the SDK with app and
 * device info. setUser sets the SDK user id and keeps the role and mobile fields that
 * buildEventParams attaches to every onEvent call. Before setUser, those attached values are 0 and
 * a null mobile.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.bjhl.hubble.sdk.HubbleStatisticsSDK;
import com.bjhl.hubble.sdk.model.AppInfo;
import com.bjhl.hubble.sdk.model.DevicePlatform;
import com.bjhl.hubble.sdk.model.LogLevel;
import com.bjhl.hubble.sdk.model.ReportMode;

import java.util.HashMap;

public class StatisticsManager {
    private String mobile;
    private long roleId;
    private int roleType;
    private int accountType;

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
        // App info is read only once, here. User details that change afterwards reach events only
        // through setUser.
        HubbleStatisticsSDK.initSDK(context.getApplicationContext(), buildAppInfo(), ReportMode.delay);
        // Events are reported in delay mode with a delay count of 10, and SDK logging is switched
        // off.
        HubbleStatisticsSDK.setDelayCount(10);
        HubbleStatisticsSDK.setDebug(LogLevel.off);
    }

    public void setUser(long accountId, long roleId, int roleType, int accountType, String mobile) {
        HubbleStatisticsSDK.setUserId(String.valueOf(accountId));
        this.accountType = accountType;
        this.roleId = roleId;
        this.roleType = roleType;
        this.mobile = mobile;
    }

    public void onEvent(Context context, String statisticsId) {
        // The statistics id is passed as both the event id and the event name, and again inside
        // the params map.
        HubbleStatisticsSDK.onEvent(context, "2", statisticsId,
                statisticsId, buildEventParams(statisticsId));
    }

    private HashMap<String, String> buildEventParams(String statisticsId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("data_account_type", String.valueOf(accountType));
        params.put("role_id", String.valueOf(roleId));
        params.put("role_type", String.valueOf(roleType));
        params.put("mobile", mobile);
        params.put("statisticsId", statisticsId);
        return params;
    }

    private AppInfo buildAppInfo() {
        //初始化userId,userRole,channel,deviceId等数据，设置devicePlatform,type
        AppInfo appInfo = new AppInfo();
        // The online environment maps to 0 and every other deploy environment maps to 1.
        appInfo.environment = (TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_ONLINE ? 0 : 1);
        appInfo.userId = String.valueOf(AccountManager.getInstance().getUserNumber());
        appInfo.userRole = String.valueOf(AccountManager.getInstance().getRole());
        appInfo.channel = TXDeployManager.getChannel();
        appInfo.version = TXDeployManager.getAppVersion();
        appInfo.devicePlatform = DevicePlatform.AndroidPhone;
        appInfo.type = "YOUR_APP_TYPE";
        appInfo.deviceId = TXDeployManager.getUuid();
        ChunkedLogger.debug("TXStatisticsService", "[environment=" + appInfo.environment + "]," +
                "[userId=" + appInfo.userId + "],[userRole=" + appInfo.userRole + "]," +
                "[channel=" + appInfo.channel + "],[version=" + appInfo.version + "],[deviceId=" + appInfo.deviceId + "]");
        return appInfo;
    }

    static final class SingletonHolder {
        private static final StatisticsManager INSTANCE = new StatisticsManager();
    }
}
