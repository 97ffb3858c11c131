/*
 * Static entry points for the push module. startPush hands the app context, credentials and
 * receiving service class to the manager singleton. Tokens come from that manager, while the
 * channel and the device name come from the channel detector.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.push.TXPushIntentService;
import com.baijiahulian.tianxiao.push.model.TXPushChannel;
import com.baijiahulian.tianxiao.push.model.TXPushTokenModel;

import java.util.ArrayList;

/**
 * 所有对外接口都在此类
 */
public class PushFacade {

    public static <T extends TXPushIntentService> void startPush(Context appContext, PushConfig pushConfig, Class<T> iService) {
        PushManager2.getInstance().init(appContext, pushConfig, iService);
    }

    /**
     * The registration id is the device name from PushChannelDetector.
     */
    public static String getRegistrationId() {
        return PushChannelDetector.getDeviceName();
    }

    public static TXPushChannel getChannel(Context context) {
        return PushChannelDetector.detectChannel(context);
    }

    /**
     * Returns the manager's token list. It covers only registered channels and uses saved tokens
     * for channels whose token has not arrived yet.
     */
    public static ArrayList<TXPushTokenModel> getTokens(Context context) {
        return PushManager2.getInstance().getTokenModels();
    }
}
