/*
 * Handles Baidu push SDK callbacks. onUnbind, the tag callbacks and the notification callbacks
 * only log their arguments. onBind reports a newly bound channel to the IM push service through
 * IMPushManager, building a TXIMPushModel with one channel whose env depends on the deployment
 * environment. onMessage acts only for a logged-in non-guest session: it parses the message JSON
 * into PushModel and requires custom_content and its s schema string. It then parses that schema
 * with SchemaParser and dispatches the action to ActionRouter with the title, description and
 * schema added to the params.
 */
package com.baijiahulian.tianxiao.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMPushChannelModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMPushModel;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.IMPushManager;
import unnamed.PushBindCallback;
import unnamed.SchemaParser;
import unnamed.SessionManager;
import unnamed.ActionRouter;

/**
 * Push消息处理reveiver
 */
public class PushReceiver extends PushMessageReceiver {
    /**
     * TAG to Log
     */
    private final static String TAG = PushReceiver.class.getSimpleName();

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        // Every bind result is logged, including failures, before the success check.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.v(TAG, responseString);

        // 绑定成功后上报推送channel
        if (errorCode == 0 && !TextUtils.isEmpty(channelId)) {
            // The device type sent with the channel is always 1.
            int deviceType = 1;
            int env = 1;
            // Online and beta deployments report env 2, and every other environment keeps env 1.
            if (TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_ONLINE
                    || TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_BETA) {
                env = 2;
            }
            TXIMPushModel pushDevicesModel = new TXIMPushModel();
            TXIMPushChannelModel channelModel = new TXIMPushChannelModel(channelId, deviceType, env);
            // The list is sized for exactly one channel, the one just bound.
            pushDevicesModel.channels = new ArrayList<>(1);
            pushDevicesModel.channels.add(channelModel);
            IMPushManager.getInstance().bindChannel(context, pushDevicesModel, new PushBindCallback(this));
        }
    }

    private boolean isPushEnabled() {
        // Push handling needs a logged-in session that is not a guest; otherwise onMessage ignores
        // the message.
        return SessionManager.getInstance().isLoggedIn() && !SessionManager.getInstance().isGuest();
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags,
                          String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags,
                          String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context       上下文
     * @param message       推送的消息
     * @param customContent 自定义内容
     */
    @Override
    public void onMessage(Context context, String message, String customContent) {
        String messageString = "message=\"" + message
                + "\" customContentString=" + customContent;
        Log.v(TAG, messageString);
        // Any exception from parsing, schema handling or dispatch is caught and logged instead of
        // propagating out of the receiver.
        try {
            if (isPushEnabled()) {
                // custom_content is read from the message JSON itself; the separate customContent
                // argument is only logged.
                PushModel model = JsonUtils.parseString(message, PushModel.class);
                if (model.custom_content == null) {
                    Log.e(TAG, "custom content is null");
                    return;
                }

                // An empty or missing title falls back to the new-message string resource.
                String title = TextUtils.isEmpty(model.title) ? context.getString(R.string.push_new_im_msg) : model.title;
                String description = model.description;
                String schemaString = model.custom_content.s;
                if (TextUtils.isEmpty(schemaString)) {
                    Log.e(TAG, "s is null");
                    return;
                }

                // 解析schema并分发
                SchemaParser.Result result = SchemaParser.parse(schemaString);
                if (result == null) {
                    Log.e(TAG, "parse schema return null");
                    return;
                }
                // These three reserved keys are written after parsing, so they replace any
                // same-named params that came from the schema.
                result.params.put("__title__", title);
                result.params.put("__message__", description);
                result.params.put("__schema__", schemaString);
                // The routed action is the parsed action prefixed with "__action_push__"; for
                // example, action "x" becomes "__action_push__x". The token is "push_token"
                // followed by the current time in milliseconds.
                ActionRouter.getInstance().dispatch(context, "__action_push__" + result.action, "push_token" + System.currentTimeMillis(), result.params);
            }
        } catch (Exception e) {
            Log.e(TAG, "catch exception when parse msg, e:" + e.getLocalizedMessage());
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContent) {
        String notifyString = "title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContent;
        Log.v(TAG, notifyString);
    }

    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContent) {
        String notifyString = "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContent;
        Log.v(TAG, notifyString);
    }

}
