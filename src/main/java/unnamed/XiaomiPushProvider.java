/*
 * Single-instance PushChannelInitializer for the Xiaomi channel. init runs the base setup and then
 * routes Xiaomi SDK log output into ChunkedLogger. doInit registers with MiPushClient only when
 * both inherited appId and appKey are non-empty. retryRegister repeats doInit up to three times
 * over the instance's lifetime.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaomiPushProvider extends PushChannelInitializer {
    @SuppressWarnings("all")
    private static final String TAG = XiaomiPushProvider.class.getName();

    /**
     * Counts retryRegister attempts. It is only ever incremented, so once it reaches 3, later
     * retries do nothing.
     */
    private int retryCount = 0;

    public static XiaomiPushProvider getInstance() {
        return XiaomiPushProviderHolder.INSTANCE;
    }

    @Override
    public void init(Context context, String appId, String appKey) {
        super.init(context, appId, appKey);

        // The listener is set again on every init call and sends Xiaomi SDK output to ChunkedLogger.
        Logger.setLogger(context, new LoggerInterface() {
            @Override
            public void log(String err, Throwable t) {
                ChunkedLogger.debug(TAG, err, t);
            }

            @Override
            public void log(String msg) {
                ChunkedLogger.debug(TAG, msg);
            }
        });
    }

    @Override
    public void doInit(Context context) {
        // An empty appId or appKey ends registration with a log line and no SDK call. Retries
        // through retryRegister then return early the same way.
        if (TextUtils.isEmpty(appId)) {
            ChunkedLogger.error(TAG, "Xiaomi register fail, appId is empty");
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            ChunkedLogger.error(TAG, "Xiaomi register fail, appKey is empty");
            return;
        }

        ChunkedLogger.error(TAG, "register Xiaomi Push");
        MiPushClient.registerPush(context, appId, appKey);
    }

    public void retryRegister(Context context) {
        // The first three calls each run doInit, and the fourth and later calls do nothing. The
        // count goes up after doInit even when doInit returned early for missing credentials.
        if (retryCount < 3) {
            this.doInit(context);
            retryCount += 1;
        }
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call.
     */
    static class XiaomiPushProviderHolder {
        public static final XiaomiPushProvider INSTANCE = new XiaomiPushProvider();
    }
}
