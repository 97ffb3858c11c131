// Stand-in for the Huawei push SDK: PushReceiver, the broadcast receiver behind Huawei push, with
// the kinds of event it reports. There is no Huawei push service behind the stand-in, so nothing
// ever sends it broadcasts and it ignores whatever it receives.
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
