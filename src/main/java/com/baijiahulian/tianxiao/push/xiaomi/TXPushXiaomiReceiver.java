/*
 * Receives PushMessageReceiver callbacks and forwards three of them to PushManager2 under the
 * XIAOMI channel. These are pass-through message content, the first argument of a successful
 * register result as the token, and the first argument of a successful subscribe-topic result as
 * event 1. A failed register asks XiaomiPushProvider to retry. Notification callbacks are only
 * logged, and other command results get no handling beyond logging.
 */
package com.baijiahulian.tianxiao.push.xiaomi;

import android.content.Context;

import com.baijiahulian.tianxiao.push.model.TXPushChannel;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import unnamed.ChunkedLogger;
import unnamed.MiCommandMessage;
import unnamed.PushMessage;
import unnamed.PushManager2;
import unnamed.XiaomiPushProvider;

/**
 * 可以继承 PushMessageReceiver 重写方法来完成推送消息/命令结果的回调接收
 * 典型用以 更换 pushtoken, 接收推送信息, 检测离线命令回执等
 */
public class TXPushXiaomiReceiver extends PushMessageReceiver {
  private static final String TAG = TXPushXiaomiReceiver.class.getName();

  @Override
  public void onReceivePassThroughMessage(Context context, PushMessage message) {
    ChunkedLogger.debug(TAG, "onCommandResult is called. " + message.toString());

    // Only the content string is passed on. The other message fields appear only in the log line
    // above.
    PushManager2.getInstance().onMessageReceived(context, TXPushChannel.XIAOMI, message.getContent());
  }

  @Override
  public void onNotificationMessageClicked(Context context, PushMessage message) {
    ChunkedLogger.debug(TAG, "onNotificationMessageClicked is called." + message.toString());
  }

  @Override
  public void onNotificationMessageArrived(Context context, PushMessage message) {
    ChunkedLogger.debug(TAG, "onNotificationMessageArrived is called. " + message.toString());
  }

  @Override
  public void onCommandResult(Context context, MiCommandMessage message) {
    ChunkedLogger.debug(TAG, "onCommandResult is called. " + message.toString());

    String command = message.getCommand();
    List<String> arguments = message.getCommandArguments();
    // The argument list may be null or short. A missing argument becomes null rather than
    // throwing; for example, an empty list gives null for both.
    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
    // Every branch except subscribe-topic takes no action, whatever the result code.
    if ("register".equals(command)) {
    } else if ("set-alias".equals(command)) {
      if (message.getResultCode() == 0) {
      }
    } else if ("unset-alias".equals(command)) {
      if (message.getResultCode() == 0) {
      }
    } else if ("set-account".equals(command)) {
      if (message.getResultCode() == 0) {
      }
    } else if ("unset-account".equals(command)) {
      if (message.getResultCode() == 0) {
      }
    } else if ("subscribe-topic".equals(command)) {
      if (message.getResultCode() == 0) {

        // Result code 0 is treated as success. The first command argument becomes the event text,
        // and it is null if no arguments came back.
        PushManager2.getInstance().onEventReceived(context, TXPushChannel.XIAOMI, 1, cmdArg1);
      }
    } else if ("unsubscibe-topic".equals(command)) {
      if (message.getResultCode() == 0) {
      }
    } else if ("accept-time".equals(command)) {
      if (message.getResultCode() == 0) {
      }
    }

  }

  @Override
  public void onReceiveRegisterResult(Context context, MiCommandMessage message) {
    // Only the register command is handled here; results for any other command are ignored.
    String command = message.getCommand();
    List<String> arguments = message.getCommandArguments();
    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    if ("register".equals(command)) {
      if (message.getResultCode() == 0) {

        // On code 0 the first argument is used as the token. It is null when the result carries no
        // arguments.
        PushManager2.getInstance().onTokenReceived(context, TXPushChannel.XIAOMI, cmdArg1);
      } else {
        // Any nonzero code triggers a retry. The retry gets the application context rather than
        // the receiver's context.
        XiaomiPushProvider.getInstance().retryRegister(context.getApplicationContext());
      }
    }
  }
}
