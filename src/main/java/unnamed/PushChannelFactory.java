/*
 * Maps a push channel to its provider singleton. Getui, Xiaomi and Huawei each return the
 * provider's shared instance, so repeated calls give back the same initializer.
 */
package unnamed;

import com.baijiahulian.tianxiao.push.model.TXPushChannel;

/**
 * 三方推送平台工厂
 */
public class PushChannelFactory {

    static PushChannelInitializer createChannel(TXPushChannel channel) {
        PushChannelInitializer pushInitializer;
        switch (channel) {
            // Any other channel value throws IllegalArgumentException.
            default:
                throw new IllegalArgumentException("push channel 类型错误");
            case GETUI:
                pushInitializer = GetuiPushProvider.getInstance();
                break;
            case XIAOMI:
                pushInitializer = XiaomiPushProvider.getInstance();
                break;
            case HUAWEI:
                pushInitializer = HuaweiPushProvider.getInstance();
                break;
        }
        return pushInitializer;
    }
}
