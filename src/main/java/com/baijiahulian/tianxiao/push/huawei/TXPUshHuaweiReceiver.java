/*
 * Receives push agent callbacks through PushEventReceiver and forwards the token and pass-through
 * messages to PushManager2 under the HUAWEI channel. Opening a notification or clicking one of its
 * buttons cancels that notification by its id. A plugin response is handled as the comment below
 * describes. Every event is then handed to the base class.
 */
package com.baijiahulian.tianxiao.push.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.baijiahulian.tianxiao.push.model.TXPushChannel;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

import java.io.UnsupportedEncodingException;

import unnamed.PushManager2;

public class TXPUshHuaweiReceiver extends PushEventReceiver {
  @Override
  public void onToken(Context context, String token, Bundle extras) {
    String belongId = extras.getString("belongId");


    PushManager2.getInstance().onTokenReceived(context, TXPushChannel.HUAWEI, token);
  }

  @Override
  public boolean onPushMsg(Context context, byte[] pushMsg, Bundle bundle) {
    try {

      // UTF-8 is a charset every Java platform must support, so the catch below is not expected to
      // run in practice.
      String content = new String(pushMsg, "UTF-8");


      PushManager2.getInstance().onMessageReceived(context, TXPushChannel.HUAWEI, content);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // Returns false for every message, including after a decoding failure.
    return false;
  }

  @Override
  public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event)
        || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
      int notifyId = extras.getInt("pushNotifyId", 0);
      // An id of 0 is also the default when the key is missing, and it means there is no
      // notification to cancel.
      if (0 != notifyId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
      }

      String content = "收到通知附加消息： " + extras.getString("pushMsg");
    } else if (PushReceiver.Event.PLUGINRSP.equals(event)) {
      int reportType = extras.getInt("reportType", -1);
      boolean isReportSuccess = extras.getBoolean("isReportSuccess", false);

      // Only a successful reportType 2 is forwarded to PushManager2, as event type 1. Type 1, a
      // failed report and any other value do nothing.
      if (1 == reportType) {
      } else if (2 == reportType && isReportSuccess) {
        PushManager2.getInstance().onEventReceived(context, TXPushChannel.HUAWEI, 1, "TAG report result :");
      }
    }
    // Runs for every event type, after the handling above.
    super.onEvent(context, event, extras);
  }
}
