// Stand-in for the Xiaomi push SDK: MiPushClient, through which an app registers for push with its
// Xiaomi app id and app key. There is no Xiaomi push service behind the stand-in: a registration
// is accepted and never answered, so no token ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
