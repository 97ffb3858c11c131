/*
 * Single-instance PushChannelInitializer for the Getui channel. Its doInit starts the Getui SDK
 * with the app's own push service and registers the intent service that receives its messages.
 * init adds nothing to the base class.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.push.getui.TXPushGetuiIntentService;
import com.baijiahulian.tianxiao.push.getui.TXPushGetuiService;
import com.igexin.sdk.PushManager;

public class GetuiPushProvider extends PushChannelInitializer {
    @SuppressWarnings("all")
    private static final String TAG = GetuiPushProvider.class.getName();

    /**
     * Private so the holder's INSTANCE is the only instance.
     */
    private GetuiPushProvider() {
    }

    public static GetuiPushProvider getInstance() {
        return GetuiPushProviderHolder.INSTANCE;
    }

    @Override
    public void init(Context context, String appId, String appKey) {
        super.init(context, appId, appKey);
    }

    @Override
    public void doInit(Context context) {
        ChunkedLogger.debug(TAG, "register Getui Push");
        //初始化GetuiSdk相关配置
        PushManager.getInstance().initialize(context, TXPushGetuiService.class);
        // Runs after initialize, so the SDK is started before the intent service that receives its
        // messages is registered.
        PushManager.getInstance().registerPushIntentService(context, TXPushGetuiIntentService.class);
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    static class GetuiPushProviderHolder {
        public static final GetuiPushProvider INSTANCE = new GetuiPushProvider();
    }
}
