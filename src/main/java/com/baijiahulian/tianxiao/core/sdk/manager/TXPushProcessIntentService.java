/*
 * Receives push callbacks from the TXPushIntentService base class and logs each at debug level.
 * Each is then forwarded to the PushManager3 singleton, with this service as the context, so the
 * handling itself lives there.
 */
package com.baijiahulian.tianxiao.core.sdk.manager;

import com.baijiahulian.tianxiao.push.TXPushIntentService;
import com.baijiahulian.tianxiao.push.model.TXPushEventModel;
import com.baijiahulian.tianxiao.push.model.TXPushMessageIdModel;
import com.baijiahulian.tianxiao.push.model.TXPushMessageModel;
import com.baijiahulian.tianxiao.push.model.TXPushTokenModel;

import java.util.ArrayList;

import unnamed.ChunkedLogger;
import unnamed.PushManager3;

public class TXPushProcessIntentService extends TXPushIntentService {
    private static final String TAG = TXPushProcessIntentService.class.getName();

    @Override
    public void onTokens(ArrayList<TXPushTokenModel> list) {
        ChunkedLogger.debug(TAG, "onReceiveToken = " + list.toString());
        PushManager3.getInstance().bindWhenLoggedIn(this);
    }

    @Override
    public void onMessage(TXPushMessageModel message) {
        ChunkedLogger.debug(TAG, "onReceivePassThroughMessage = " + message.toString());
        // Only the message's customContent is handed on.
        PushManager3.getInstance().handlePassThroughMessage(this, message.customContent);
    }

    @Override
    public void onEvent(TXPushEventModel event) {
        ChunkedLogger.debug(TAG, "onEvent = " + event.toString());
        PushManager3.getInstance().onPushEvent(this, event);
    }

    @Override
    public TXPushMessageIdModel parseMessageId(TXPushMessageModel message) {
        ChunkedLogger.debug(TAG, "getMessageId");
        return PushManager3.getInstance().parseMessageId(message);
    }
}
