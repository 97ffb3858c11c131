/*
 * Routes push tokens, messages and events from the static send methods to a subclass's handlers on
 * the IntentService worker thread. Each send method packs an action code (10001 tokens, 10002
 * message, 10003 event) and its payload into an intent aimed at the service class that
 * PushUtils.loadIntentServiceClass returns. dispatchIntent unpacks it, logs it and calls onTokens,
 * onMessage or onEvent. Each message first goes through PushMessageIdCache with the id that the
 * subclass's parseMessageId builds, and only messages it does not report as duplicates reach
 * onMessage.
 */
package com.baijiahulian.tianxiao.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.push.model.TXPushEventModel;
import com.baijiahulian.tianxiao.push.model.TXPushMessageIdModel;
import com.baijiahulian.tianxiao.push.model.TXPushMessageModel;
import com.baijiahulian.tianxiao.push.model.TXPushTokenModel;

import java.util.ArrayList;

import unnamed.ChunkedLogger;
import unnamed.PushMessageIdCache;
import unnamed.PushUtils;

/**
 * push 业务层 IntentService
 */

public abstract class TXPushIntentService extends IntentService {

    private static final String TAG = TXPushIntentService.class.getName();

    /**
     * The name passed to super names the IntentService worker thread.
     */
    public TXPushIntentService(){
        super("TXPushIntentService");
    }

    /**
     * 启动发送 tokens 的 intent
     */
    public static void sendTokens(Context context, ArrayList<TXPushTokenModel> tokens) {
        Intent intent = new Intent(context, PushUtils.loadIntentServiceClass(context));
        intent.putExtra("intent.in.int.action", 10001);
        intent.putExtra("intent.in.array.token", tokens);
        // A SecurityException from startService is logged and swallowed, so the call returns
        // normally and the tokens are not delivered.
        try {
            context.startService(intent);
        } catch (SecurityException e) {
            ChunkedLogger.error(TAG, e.getMessage());
        }
    }

    /**
     * 启动发送 message 的 intent
     */
    public static void sendMessage(Context context, TXPushMessageModel message) {
        Intent intent = new Intent(context, PushUtils.loadIntentServiceClass(context));
        intent.putExtra("intent.in.int.action", 10002);
        intent.putExtra("intent.in.message", message);
        // Same failure handling as sendTokens: the message is dropped and only a log line remains.
        try {
            context.startService(intent);
        } catch (SecurityException e) {
            ChunkedLogger.error(TAG, e.getMessage());
        }
    }

    /**
     * 启动发送 event 的 intent
     */
    public static void sendEvent(Context context, TXPushEventModel event) {
        Intent intent = new Intent(context, PushUtils.loadIntentServiceClass(context));
        intent.putExtra("intent.in.int.action", 10003);
        intent.putExtra("intent.in.event", event);
        try {
            context.startService(intent);
        } catch (SecurityException e) {
            ChunkedLogger.error(TAG, e.getMessage());
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            dispatchIntent(intent);
        }
    }

    private void dispatchIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // An extras bundle without an Integer action code, e.g. one holding the code as a String,
        // is ignored.
        if (extras == null || extras.get("intent.in.int.action") == null
                || !(extras.get("intent.in.int.action") instanceof Integer)) {
            return;
        }
        switch (extras.getInt("intent.in.int.action")) {
            case 10001: {
                // The payload extra must be present for its action code, because the logging below
                // dereferences it.
                ArrayList<TXPushTokenModel> tokens = (ArrayList<TXPushTokenModel>) extras.getSerializable("intent.in.array.token");
                ChunkedLogger.info(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                ChunkedLogger.info(TAG, "收到 push token");
                // token values are not written to the log
                ChunkedLogger.info(TAG, "tokens = " + tokens.size());
                ChunkedLogger.info(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                onTokens(tokens);
                break;
            }
            case 10002: {
                TXPushMessageModel message = (TXPushMessageModel) extras.getSerializable("intent.in.message");
                ChunkedLogger.info(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                ChunkedLogger.info(TAG, "收到 push message");
                ChunkedLogger.info(TAG, "message = " + message.toString());
                ChunkedLogger.info(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                // isDuplicateAndRecord is consulted for every message, and onMessage runs only
                // when it returns false.
                if (!PushMessageIdCache.getInstance().isDuplicateAndRecord(parseMessageId(message))) {
                    onMessage(message);
                }
                break;
            }
            case 10003: {
                TXPushEventModel event = (TXPushEventModel) extras.getSerializable("intent.in.event");
                ChunkedLogger.info(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                ChunkedLogger.info(TAG, "收到 push event");
                ChunkedLogger.info(TAG, "event = " + event.toString());
                ChunkedLogger.info(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                onEvent(event);
                break;
            }
            // Unknown action codes are ignored.
            default:
                break;
        }
    }

    /**
     * Runs on the worker thread, only for messages the id cache lets through.
     */
    public abstract void onMessage(TXPushMessageModel message);

    /**
     * Receives the token list exactly as it was read from the intent, on the worker thread.
     */
    public abstract void onTokens(ArrayList<TXPushTokenModel> tokens);

    /**
     * TXPUSH 消息转换为 TXPushMessageIdModel
     */
    public abstract TXPushMessageIdModel parseMessageId(TXPushMessageModel message);

    /**
     * Events get no duplicate check and reach this handler every time.
     */
    public abstract void onEvent(TXPushEventModel event);

}
