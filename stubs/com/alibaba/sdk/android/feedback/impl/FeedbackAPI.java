// Stand-in for the Alibaba feedback SDK: FeedbackAPI. There is no feedback service behind the
// stand-in: opening the feedback screen shows a short "not available" toast instead, and an
// unread-count request is answered with an error.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

public class FeedbackAPI {

    private static Context appContext;
    private static JSONObject appExtInfo;
    private static boolean translucent;

    private FeedbackAPI() {
    }

    public static void init(Application application, String appKey, String appSecret) {
        appContext = application;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        appExtInfo = extInfo;
    }

    public static void setTranslucent(boolean isTranslucent) {
        translucent = isTranslucent;
    }

    public static void openFeedbackActivity() {
        final Context context = appContext;
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "意见反馈暂不可用", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (callback != null) {
            callback.onError(-1, "feedback service not available");
        }
    }
}
