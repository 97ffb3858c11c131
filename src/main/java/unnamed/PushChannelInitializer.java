/*
 * Base for push providers. init stores the id and key, then calls doInit, so subclasses can read
 * appId and appKey there; overrides of init must call super.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.CallSuper;

/**
 * 三方推送平台注册的内部接口
 */
public abstract class PushChannelInitializer {

    protected String appId, appKey;

    @CallSuper
    public void init(Context context, String pushId, String pushKey) {
        this.appId = pushId;
        this.appKey = pushKey;
        doInit(context);
    }

    public abstract void doInit(Context context);
}
