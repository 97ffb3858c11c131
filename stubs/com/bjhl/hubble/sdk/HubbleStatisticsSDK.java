// Stand-in for the Hubble statistics SDK: HubbleStatisticsSDK. There is no statistics or update
// service behind the stand-in: events are dropped, and an update check or an APK download fails
// at once with an HttpException saying the service is not available. It keeps the context given
// to initSDK, which callers read back through getContext().
package com.bjhl.hubble.sdk;

import android.content.Context;

import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.HttpException;
import com.bjhl.hubble.sdk.model.AppInfo;
import com.bjhl.hubble.sdk.model.LogLevel;
import com.bjhl.hubble.sdk.model.ReportMode;
import com.bjhl.hubble.sdk.upgrade.AppCheckUpdateCallback;

import java.io.File;
import java.util.HashMap;

public class HubbleStatisticsSDK {

    private static Context context;

    private HubbleStatisticsSDK() {
    }

    public static void initSDK(Context appContext, AppInfo appInfo, ReportMode reportMode) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setDelayCount(int count) {
    }

    public static void setDebug(LogLevel level) {
    }

    public static void setUserId(String userId) {
    }

    public static void onEvent(Context context, String eventType, String eventId, String eventName, HashMap<String, String> params) {
    }

    public static void checkUpdate(Context context, int appType, String appVersion, String channel, AppCheckUpdateCallback callback) {
        if (callback != null) {
            callback.onFailure(new HttpException(-1, "update service not available"));
        }
    }

    public static void downloadApk(String url, File destFile, BJDownloadCallback callback) {
        if (callback != null) {
            callback.onFailure(new HttpException(-1, "download service not available"));
        }
    }
}
