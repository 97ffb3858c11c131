/*
 * Asks TXNetworkChangeManager to recheck the network state whenever a non-null intent arrives. The
 * intent's action is not checked, so any broadcast this receiver gets triggers the check.
 */
package com.baijiahulian.tianxiao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;

import unnamed.ChunkedLogger;

/**
 * 屏幕解锁后通知网络状态管理器重新检查网络
 */
public class TXScreenUnlockedReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent != null) {
      ChunkedLogger.debug("TXScreenUnlockedReceiver", "onReceive " + intent.toString());

      TXNetworkChangeManager.getInstance(context).checkNetworkState();
    }
  }
}
