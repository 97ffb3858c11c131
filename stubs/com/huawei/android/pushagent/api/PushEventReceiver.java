// Stand-in for the Huawei push SDK: PushEventReceiver, the receiver an app extends to hear its
// token, messages and events. There is no Huawei push service behind the stand-in, so none of
// these is ever called; the default event handling does nothing.
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

public abstract class PushEventReceiver extends PushReceiver {

    public abstract void onToken(Context context, String token, Bundle extras);

    public abstract boolean onPushMsg(Context context, byte[] msg, Bundle bundle);

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
