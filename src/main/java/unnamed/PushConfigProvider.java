/*
 * Supplies push app ids and keys for several push services, picking test or production values from
 * the deploy channel and reading two of them from manifest metadata.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.manager.TXDeployManager;

public class PushConfigProvider implements PushConfig {

    private Context appContext;
    /**
     * volatile, together with the double check in getInstance, lets one instance be created under
     * the lock while later calls read it without locking.
     */
    private static volatile PushConfigProvider instance;

    public static PushConfigProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (PushConfigProvider.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed on later calls are
                    // ignored.
                    instance = new PushConfigProvider(context);
                }
            }
        }
        return instance;
    }

    private PushConfigProvider(Context context) {
        // Because it keeps the application context, the singleton holds no activity.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public String getHuaweiAppId() {
        if (isTestEnvironment()) {
            return "PLACEHOLDER_TEST_PRIMARY_APP_ID";
        }
        return "PLACEHOLDER_PRIMARY_APP_ID";
    }

    @Override
    public String getHuaweiAppKey() {
        if (isTestEnvironment()) {
        }
        return "";
    }

    @Override
    public String getXiaomiAppId() {
        if (isTestEnvironment()) {
            return "PLACEHOLDER_TEST_SECONDARY_APP_ID";
        }
        return "PLACEHOLDER_SECONDARY_APP_ID";
    }

    @Override
    public String getXiaomiAppKey() {
        if (isTestEnvironment()) {
            return "PLACEHOLDER_TEST_SECONDARY_APP_KEY";
        }
        return "PLACEHOLDER_SECONDARY_APP_KEY";
    }

    @Override
    public String getGetuiAppId() {
        return AppUtils2.getMetaValue(appContext, "PUSH_APPID");
    }

    @Override
    public String getGetuiAppKey() {
        return AppUtils2.getMetaValue(appContext, "PUSH_APPKEY");
    }

    private boolean isTestEnvironment() {
        // The environment counts as test only when the channel equals "test"; any other channel,
        // including null, selects the production values.
        return "test".equals(TXDeployManager.getUmengChannel(appContext));
    }

}
