/*
 * Singleton that registers the device with third-party push channels and reports their tokens to
 * the app's push service. In the main process, init registers Getui, adds Xiaomi or Huawei when
 * the detector reports that channel, and arms a 40-second timeout on the main looper. Each token
 * that arrives is saved and recorded by channel value. Once every registered channel has a token,
 * the timeout is cancelled and the full list is sent. If the timeout fires first, whatever tokens
 * exist, saved ones included, are sent instead. Incoming messages and events are wrapped and
 * forwarded to the same service.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baijiahulian.tianxiao.push.TXPushIntentService;
import com.baijiahulian.tianxiao.push.model.TXPushChannel;
import com.baijiahulian.tianxiao.push.model.TXPushEventModel;
import com.baijiahulian.tianxiao.push.model.TXPushMessageModel;
import com.baijiahulian.tianxiao.push.model.TXPushTokenModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 统一管理三方push平台
 */
public class PushManager2 {

    private static final String TAG = PushManager2.class.getName();
    private Context appContext;

    /**
     * Starts as the credential store singleton and is replaced by any non-null config passed to
     * init.
     */
    private PushConfig pushConfig;
    /**
     * Channels registered in this process; both the token-readiness check and the token list
     * iterate over this set.
     */
    private Set<TXPushChannel> channels;
    /**
     * Token models keyed by channel.getValue(); a second token for the same channel replaces the
     * first.
     */
    private SparseArray<TXPushTokenModel> tokens;

    private TimeoutHandler timeoutHandler;

    public static PushManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private PushManager2() {
        channels = new HashSet<>();
        tokens = new SparseArray<>();
        pushConfig = PushCredentialStore.getInstance();
    }

    public <T extends TXPushIntentService> void init(Context appContext, PushConfig pushConfig, Class<T> iService) {
        // A null context aborts before anything is saved.
        if (appContext == null) {
            ChunkedLogger.error(TAG, "init fail, context is null");
            return;
        }
        // Keeps the application context so the timeout handler can use it later.
        this.appContext = appContext.getApplicationContext();

        // The service class name and any given credentials are saved before the process check, so
        // non-main processes persist them too.
        PushUtils.saveIntentServiceName(iService.getName());

        if (pushConfig != null) {
            this.pushConfig = pushConfig;
            PushCredentialStore.getInstance().saveCredentials(pushConfig);
        }

        if (!PushUtils.isMainProcess(appContext)) {
            ChunkedLogger.error(TAG, "init fail, is not main process");
            return;
        }

        // 保底一下，所有push 一定会接入个推
        registerChannel(appContext, TXPushChannel.GETUI);
        // 判断当前设备
        TXPushChannel currentChannel = PushChannelDetector.detectChannel(appContext);
        // Xiaomi and Huawei are mutually exclusive extras; any other detected channel adds nothing
        // beyond Getui.
        if (TXPushChannel.XIAOMI == currentChannel) {
            registerChannel(appContext, TXPushChannel.XIAOMI);
        } else if (TXPushChannel.HUAWEI == currentChannel) {
            registerChannel(appContext, TXPushChannel.HUAWEI);
        }
        // A repeated init cancels the pending timeout and reuses the handler, so only one timeout
        // message is ever queued.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(10001);
        } else {
            timeoutHandler = new TimeoutHandler(Looper.getMainLooper());
        }
        // Fires after 40,000 ms unless every registered channel has reported a token first.
        timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(10001), 40 * 1000);
    }

    private void registerChannel(Context appContext, TXPushChannel channel) {
        PushChannelFactory.createChannel(channel).init(appContext, getToken(channel), getAlias(channel));
        channels.add(channel);
    }

    /**
     * Returns the configured app id for the channel; getAlias returns the app key in the same way.
     * With no config, or for any other channel, the result is an empty string.
     */
    private String getToken(TXPushChannel channel) {
        String token = "";
        if (pushConfig == null) {
            return token;
        }

        switch (channel) {
            default:
                break;
            case GETUI:
                token = pushConfig.getGetuiAppId();
                break;
            case XIAOMI:
                token = pushConfig.getXiaomiAppId();
                break;
            case HUAWEI:
                token = pushConfig.getHuaweiAppId();
                break;
        }
        return token;
    }

    private String getAlias(TXPushChannel channel) {
        String alias = "";
        if (pushConfig == null) {
            return alias;
        }

        switch (channel) {
            default:
                break;
            case GETUI:
                alias = pushConfig.getGetuiAppKey();
                break;
            case XIAOMI:
                alias = pushConfig.getXiaomiAppKey();
                break;
            case HUAWEI:
                alias = pushConfig.getHuaweiAppKey();
                break;
        }
        return alias;
    }

    public void onTokenReceived(Context context, TXPushChannel channel, String token) {
        // Empty tokens are dropped and do not count toward readiness.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        PushUtils.saveToken(channel, token);
        // The model pairs the received device token with the channel's configured app id.
        TXPushTokenModel model = new TXPushTokenModel(channel, token, getToken(channel));
        tokens.append(channel.getValue(), model);
        // Example: with Getui and Xiaomi registered, the first token is only stored; the second
        // completes the set, cancels the timeout and sends both.
        if (allTokensReady()) {
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(10001);
            }
            TXPushIntentService.sendTokens(context, getTokenModels());
        }
    }

    public void onMessageReceived(Context context, TXPushChannel channel, String payload) {
        // Empty payloads are dropped; events below are forwarded without any check.
        if (TextUtils.isEmpty(payload)) {
            return;
        }

        TXPushMessageModel model = new TXPushMessageModel(channel, payload);
        TXPushIntentService.sendMessage(context, model);
    }

    public void onEventReceived(Context context, TXPushChannel channel, int event, String message) {
        TXPushEventModel model = new TXPushEventModel(channel, event, message);
        TXPushIntentService.sendEvent(context, model);
    }

    /**
     * True when every registered channel has a live token. With no channels registered it is true.
     */
    private boolean allTokensReady() {
        boolean ready = true;
        for (TXPushChannel channel : channels) {
            if (tokens.get(channel.getValue(), null) == null) {
                ready = false;
                break;
            }
        }
        return ready;
    }

    /**
     * Order follows the iteration of the channel set. A channel with neither a live nor a saved
     * token is left out.
     */
    public ArrayList<TXPushTokenModel> getTokenModels() {
        ArrayList<TXPushTokenModel> tokenModels = new ArrayList<>();
        for (TXPushChannel channel : channels) {
            TXPushTokenModel model = tokens.get(channel.getValue(), null);
            if (model != null) {
                tokenModels.add(model);
            } else {
                String token = PushUtils.loadToken(channel);
                if (!TextUtils.isEmpty(token)) {
                    tokenModels.add(
                        new TXPushTokenModel(
                            channel, token, getToken(channel)));
                }
            }
        }
        return tokenModels;
    }

    class TimeoutHandler extends Handler {

        public TimeoutHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    ChunkedLogger.error(TAG, "Push注册超时");
                    // Uses appContext from init; the timeout only exists after init has set it.
                    TXPushIntentService.sendTokens(appContext, getTokenModels());
                    break;
            }
        }
    }

    /**
     * 单例
     */
    static class InstanceHolder {
        /**
         * Holder-class idiom: the instance is created on the first getInstance call, under the
         * JVM's thread-safe class initialization.
         */
        public static final PushManager2 INSTANCE = new PushManager2();
    }
}
