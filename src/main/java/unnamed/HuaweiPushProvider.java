/*
 * Single-instance PushChannelInitializer for the Huawei channel. Its doInit only asks the Huawei
 * push agent for a token, so the appId and appKey passed to init are handled by the base class
 * alone.
 */
package unnamed;

import android.content.Context;

import com.huawei.android.pushagent.api.PushManager;

public class HuaweiPushProvider extends PushChannelInitializer {
    @SuppressWarnings("all")
    private static final String TAG = HuaweiPushProvider.class.getName();

    private HuaweiPushProvider() {
    }

    public static HuaweiPushProvider getInstance() {
        return HuaweiPushProviderHolder.INSTANCE;
    }

    @Override
    public void init(Context context, String appId, String appKey) {
        super.init(context, appId, appKey);
    }

    @Override
    public void doInit(Context context) {
        ChunkedLogger.debug(TAG, "register Huawei Push");
        // Only requests the token here, so this method has no token to store.
        PushManager.requestToken(context);
    }

    /**
     * Holder idiom: INSTANCE is created once, on the first getInstance call.
     */
    static class HuaweiPushProviderHolder {
        public static final HuaweiPushProvider INSTANCE = new HuaweiPushProvider();
    }
}
