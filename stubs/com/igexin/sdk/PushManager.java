// Stand-in for the Getui (igexin) push SDK: PushManager. There is no Getui push service behind
// the stand-in: initialising and registering the intent service are accepted and do nothing, so
// no client id or message ever arrives.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userPushService) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
    }
}
