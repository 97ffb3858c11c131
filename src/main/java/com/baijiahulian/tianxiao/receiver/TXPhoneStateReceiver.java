/*
 * Turns every broadcast it receives into a new PhoneStateEvent posted through EventUtils. The
 * intent is never read, so the event carries nothing from it.
 */
package com.baijiahulian.tianxiao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baijiahulian.common.event.EventUtils;

import unnamed.ChunkedLogger;
import unnamed.PhoneStateEvent;

/**
 * 监听手机通话状态消息
 */
public class TXPhoneStateReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    ChunkedLogger.debug("TXPhoneStateReceiver", "onReceiver TXPhoneStateReceiver");
    EventUtils.postEvent(new PhoneStateEvent());
  }
}
