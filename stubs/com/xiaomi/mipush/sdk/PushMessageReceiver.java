// Stand-in for the Xiaomi push SDK: PushMessageReceiver, the broadcast receiver an app extends to
// hear pass-through messages, notifications and command results. There is no Xiaomi push service
// behind the stand-in, so nothing ever sends it broadcasts and it ignores whatever it receives.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.MiCommandMessage;
import unnamed.PushMessage;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    public void onReceivePassThroughMessage(Context context, PushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, PushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, PushMessage message) {
    }

    public void onCommandResult(Context context, MiCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiCommandMessage message) {
    }
}
