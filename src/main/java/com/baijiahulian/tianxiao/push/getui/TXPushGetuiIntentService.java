/*
 * Receives callbacks from the GTIntentService base and passes the ones the app acts on to
 * PushManager2, tagged with the GETUI channel. A decoded payload becomes a message, the client id
 * becomes the token, and a successful set-tag result becomes event 1. The process id, online
 * state, feedback receipts, other tag codes and unmatched command actions are only logged through
 * ChunkedLogger. No state is kept between callbacks.
 */
package com.baijiahulian.tianxiao.push.getui;

import android.content.Context;

import com.baijiahulian.tianxiao.push.model.TXPushChannel;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import unnamed.ChunkedLogger;
import unnamed.PushManager2;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidMenifest 中声明, 否则无法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class TXPushGetuiIntentService extends GTIntentService {
  /**
   * The full class name is the tag on every log line this service writes.
   */
  private static final String logTag = TXPushGetuiIntentService.class.getName();

  public TXPushGetuiIntentService() {
  }

  @Override
  public void onReceiveServicePid(Context context, int pid) {
    ChunkedLogger.debug(logTag, "onReceiveServicePid -> " + pid);
  }

  @Override
  public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

    byte[] payload = msg.getPayload();
    String data = null;
    if (payload == null) {
      ChunkedLogger.error(logTag, "receiver payload = null");
    } else {
      // The payload is decoded with the platform default charset. A null payload is logged as an
      // error and nothing is forwarded, so PushManager2 never sees a null message from this
      // channel.
      data = new String(payload);
      ChunkedLogger.debug(logTag, "receiver payload = " + data);


      PushManager2.getInstance().onMessageReceived(context, TXPushChannel.GETUI, data);
    }
  }

  @Override
  public void onReceiveClientId(Context context, String clientid) {
    ChunkedLogger.debug(logTag, "onReceiveClientId -> clientid = " + clientid);

    // The client id is passed on unchanged as the GETUI token.
    PushManager2.getInstance().onTokenReceived(context, TXPushChannel.GETUI, clientid);
  }

  @Override
  public void onReceiveOnlineState(Context context, boolean online) {
    ChunkedLogger.debug(logTag, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
  }

  @Override
  public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    ChunkedLogger.debug(logTag, "onReceiveCommandResult -> " + cmdMessage);
    // Any action other than the two below has already been logged by the line above and gets no
    // further handling.
    int action = cmdMessage.getAction();
    if (action == 10009) { //设置标签
      // The cast relies on the message for this action being a SetTagCmdMessage. Any other
      // subclass would throw ClassCastException.
      handleSetTagResult(context, (SetTagCmdMessage) cmdMessage);
    } else if (action == 10006) { //回执消息
      handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
    }
  }

  /**
   * Maps the result code to a readable text and logs it with the serial number. Only code 0
   * reaches PushManager2, as event type 1 with the success text.
   */
  private void handleSetTagResult(Context context, SetTagCmdMessage setTagCmdMsg) {
    String sn = setTagCmdMsg.getSn();
    String code = setTagCmdMsg.getCode();

    // This text stays in place for any code not listed below. For example, 20007 hits the default
    // branch and is logged with this text.
    String text = "设置标签失败, 未知异常";
    // parseInt needs code to be a decimal integer string. A null or non-numeric code throws
    // NumberFormatException before anything is logged.
    switch (Integer.parseInt(code)) {
      case 0:
        text = "设置标签成功";

        PushManager2.getInstance().onEventReceived(context, TXPushChannel.GETUI, 1, text);
        break;

      case 20001:
        text = "设置标签失败, tag数量过大, 最大不能超过200个";
        break;

      case 20002:
        text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
        break;

      case 20003:
        text = "设置标签失败, 标签重复";
        break;

      case 20004:
        text = "设置标签失败, 服务未初始化成功";
        break;

      case 20005:
        text = "设置标签失败, 未知异常";
        break;

      case 20006:
        text = "设置标签失败, tag 为空";
        break;

      case 20008:
        text = "还未登陆成功";
        break;

      case 20009:
        text = "该应用已经在黑名单中,请联系售后支持!";
        break;

      case 20010:
        text = "已存 tag 超过限制";
        break;

      default:
        break;
    }

    ChunkedLogger.debug(logTag, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
  }

  /**
   * Only logs the receipt fields. Nothing is forwarded to PushManager2.
   */
  private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
    String appid = feedbackCmdMsg.getAppid();
    String taskid = feedbackCmdMsg.getTaskId();
    String actionid = feedbackCmdMsg.getActionId();
    String result = feedbackCmdMsg.getResult();
    long timestamp = feedbackCmdMsg.getTimeStamp();
    String cid = feedbackCmdMsg.getClientId();

    ChunkedLogger.debug(logTag, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
  }
}
