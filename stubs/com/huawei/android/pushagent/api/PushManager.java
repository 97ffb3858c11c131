// Stand-in for the Huawei push SDK: PushManager. There is no Huawei push service behind the
// stand-in: a token request is accepted and never answered.
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {

    private PushManager() {
    }

    public static void requestToken(Context context) {
    }
}
