/*
 * Process-wide singleton that starts the push SDK, registers the device's push tokens with the
 * server, and shows or cancels system notifications for pass-through messages. Incoming message
 * JSON is parsed into a model and checked against the logged-in account and the app's foreground
 * state. It then becomes a notification whose tag and id decide which earlier notification it
 * replaces. The notification manager and builder are created lazily by initNotification and then
 * reused, and showNotification and buildNotification depend on it having run first. The id and
 * request-code counters live only in this instance.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.core.sdk.manager.TXPushProcessIntentService;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.model.TXPushBindChannelModel;
import com.baijiahulian.tianxiao.model.TXPushBindModel;
import com.baijiahulian.tianxiao.model.TXPushPassThroughMessageModel;
import com.baijiahulian.tianxiao.model.TXSchemeUrlModel;
import com.baijiahulian.tianxiao.push.model.TXPushEventModel;
import com.baijiahulian.tianxiao.push.model.TXPushMessageIdModel;
import com.baijiahulian.tianxiao.push.model.TXPushMessageModel;
import com.baijiahulian.tianxiao.push.model.TXPushTokenModel;

import java.util.ArrayList;

public class PushManager3 {
    public static final String TAG = PushManager3.class.getName();
    /**
     * Set when the class loads. Non-chat notifications from one process share this tag, and a
     * later process run gets a different one.
     */
    private static final String SESSION_ID = String.valueOf(System.currentTimeMillis());

    private NotificationCompat.Builder notificationBuilder;
    private PushBindManager pushBindManager = ApiRegistry.getInstance().getPrimaryApi();
    private NotificationManager notificationManager = null;

    /**
     * Pre-incremented for each notification, so each PendingIntent gets its own request code,
     * starting at 1. Updating one intent then never overwrites another notification's intent.
     */
    private int requestCodeCounter = 0;
    /**
     * Offset by 10000 for non-chat notifications: the first gets id 10000 and the next 10001,
     * which keeps them away from the fixed chat id 1001.
     */
    private int notificationIdCounter = 0;

    private PushManager3() {
    }

    public static PushManager3 getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * 推送初始化
     */
    public void startPushService(Context context, PushConfig initResult) {
        PushFacade.startPush(context.getApplicationContext(), initResult, TXPushProcessIntentService.class);
    }

    public void onPushInit(Context context) {
    }

    public void bindChannels(Context context) {
        // The deploy channel "test" yields environment "1" and any other channel yields "2"; the
        // same value is sent with every token.
        String env = "test".equals(TXDeployManager.getUmengChannel(context)) ? "1" : "2";
        TXPushBindModel data = new TXPushBindModel();
        data.phoneBrand = PushFacade.getRegistrationId();
        data.systemChannel = PushFacade.getChannel(context);

        ArrayList<TXPushTokenModel> tokens = PushFacade.getTokens(context);
        data.channels = new ArrayList<>();
        // Only HUAWEI, XIAOMI and GETUI tokens are bound, each with its own fixed type code. A
        // token of any other channel falls through the switch and is not sent.
        for (TXPushTokenModel model : tokens) {
            switch (model.channel) {
                case HUAWEI:
                    data.channels.add(new TXPushBindChannelModel(model.token, 2, env, model.appId));
                    break;
                case XIAOMI:
                    data.channels.add(new TXPushBindChannelModel(model.token, 3, env, model.appId));
                    break;
                case GETUI:
                    data.channels.add(new TXPushBindChannelModel(model.token, 5, env, model.appId));
                    break;
            }
        }
        // The owner passed is this manager. The empty callback ignores both success and ApiError,
        // so a failed bind is neither retried nor reported.
        pushBindManager.bindPush(this, data, new ServiceDataHelper.DataBackCallback() {
            @Override
            public void onDataBack(ApiError apiError, Object context) {
            }
        });
    }

    public void unbindChannels(Context context) {
        pushBindManager.unbindPush(this, new ServiceDataHelper.DataBackCallback() {
            @Override
            public void onDataBack(ApiError apiError, Object context) {

            }
        });
    }

    /**
     * Binds only for a logged-in account; otherwise it calls onPushInit, whose body is empty.
     */
    public void bindWhenLoggedIn(Context context) {
        if (AccountManager.getInstance().isLoggedIn()) {
            bindChannels(context);
        } else {
            onPushInit(context);
        }
    }

    /**
     * 透传消息显示通知
     */
    public void handlePassThroughMessage(Context context, String customContent) {
        // A parse failure and a missing scheme are only logged, and no notification is shown in
        // either case.
        TXPushPassThroughMessageModel messageModel = JsonUtils.fromJson(customContent, TXPushPassThroughMessageModel.class);
        if (messageModel == null || messageModel.messageContent == null) {
            ChunkedLogger.error(TAG, "custom content is null");
            return;
        }
        if (TextUtils.isEmpty(messageModel.messageContent.scheme)) {
            ChunkedLogger.error(TAG, "scheme is null");
            return;
        }
        // initNotification must run before showNotification, which uses the notification manager
        // without a null check.
        if (canShowNotification(context, messageModel.messageContent.scheme)) {
            initNotification(context.getApplicationContext());
            showNotification(context, messageModel.messageContent.scheme, messageModel.title, messageModel.text);
        }
    }

    public void onPushEvent(Context context, TXPushEventModel event) {
    }

    /**
     * Returns null when the message or its custom content is empty or the JSON has no
     * messageContent. Otherwise it pairs the content's message id with its time.
     */
    public TXPushMessageIdModel parseMessageId(TXPushMessageModel txPushMessageModel) {
        TXPushMessageIdModel txMessageModel = null;
        if (txPushMessageModel != null && !TextUtils.isEmpty(txPushMessageModel.customContent)) {
            TXPushPassThroughMessageModel messageModel = JsonUtils.fromJson(txPushMessageModel.customContent,
                    TXPushPassThroughMessageModel.class);
            if (messageModel == null || messageModel.messageContent == null) {
                ChunkedLogger.error(TAG, "custom content is null");
            } else {
                txMessageModel = new TXPushMessageIdModel(messageModel.messageContent.messageId, messageModel.messageContent.time);
            }
        }
        return txMessageModel;
    }

    // -------------------- private

    private boolean canShowNotification(Context context, String scheme) {
        // A notification is allowed only for a logged-in, non-experience account and a scheme that
        // parses. A scheme whose fullAccountId names another account is rejected outright. After
        // that, chat actions are suppressed while the app is active and everything else is shown.
        // Example: action "action_to_chat" with the app in the foreground gives false, and the
        // same message with the app in the background gives true.
        boolean canShow = false;
        if (AccountManager.getInstance().isLoggedIn() && !AccountManager.getInstance().isExperienceAccount()) {
            TXSchemeUrlModel schemeUrlModel = SchemeRouter.getInstance().parseSchemeUrl(scheme);
            if (schemeUrlModel != null) {
                // 判断是不是一个账号
                if (!TextUtils.isEmpty(schemeUrlModel.fullAccountId) &&
                        !schemeUrlModel.fullAccountId.equals(AccountManager.getInstance().getFullAccountId())) {
                    return false;
                }
                canShow = !AppContextHolder.getInstance().isActive() || !"action_to_chat".equals(schemeUrlModel.action);
            }
        }
        return canShow;
    }


    /**
     * Parses the scheme again and gives up if it is not a valid scheme URL. The Intent opens the
     * raw scheme with ACTION_VIEW, and an empty title falls back to a string resource.
     */
    private void showNotification(Context context, String scheme, String title, String text) {
        String tag;
        int id;
        TXSchemeUrlModel schemeUrlModel = SchemeRouter.getInstance().parseSchemeUrl(scheme);
        if (schemeUrlModel == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(scheme));
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.tx_push_receive_new_message);
        }
        // Chat notifications use the userId as tag and the fixed id 1001. A newer message from the
        // same user therefore replaces the earlier one, and cancelNotification can remove it by
        // that tag. This branch requires a userId query parameter in the scheme.
        if ("action_to_chat".equals(schemeUrlModel.action)) {
            tag = schemeUrlModel.params.get("userId").toString();
            id = 1001;
        } else {
            // Post-increment, then add: the counter's old value plus 10000 becomes the id, always
            // under the session tag, so each such notification stays separate.
            id = notificationIdCounter++ + 10000;
            tag = SESSION_ID;
        }
        notificationManager.notify(tag, id, buildNotification(context.getApplicationContext(),
                ++requestCodeCounter, intent, title, text));
    }

    /**
     * Creates the manager and the shared builder once. Small icon, defaults and auto-cancel are
     * set only here, and they carry over to every notification built afterwards.
     */
    private void initNotification(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext());
            notificationBuilder.setSmallIcon(R.drawable.tx_ic_notification_small)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);
        }
    }

    private Notification buildNotification(Context context, int requestCode, Intent intent, String title, String text) {
        PendingIntent contentIntent;
        Bitmap iconBitmap;
        Notification notification;

        // On API 19 the existing PendingIntent with this request code is cancelled and replaced;
        // on other versions it is kept and its extras are updated.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            contentIntent = PendingIntent.getActivity(context.getApplicationContext(),
                    requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(context.getApplicationContext(),
                    requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        if ("test".equals(TXDeployManager.getUmengChannel(context))) {
            iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tx_ic_launcher_dev);
        } else {
            iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tx_ic_launcher);
        }
        // The builder is shared, so intent, title, text, icon and time are set on every call;
        // otherwise the previous notification's values would carry into this one.
        notificationBuilder.setContentIntent(contentIntent)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(iconBitmap)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true);
        notification = notificationBuilder.build();
        // Sets auto-cancel on the built notification as well, in addition to setAutoCancel in
        // initNotification.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    /**
     * 取消通知
     */
    public void cancelNotification(Context context,long messageId,int messageType){
        // Cancels the notification whose tag is the message id under the chat id 1001, which
        // matches chat notifications tagged with that same number.
        initNotification(context);
        notificationManager.cancel(String.valueOf(messageId),1001);
    }
    /**
     * 取消全部通知
     */
    public void cancelAllNotifications(Context context){
        // initNotification comes first because the manager may not exist yet if nothing has been
        // shown in this process.
        initNotification(context);
        notificationManager.cancelAll();
    }

    /**
     * Holder idiom: the JVM creates the instance when this class is first initialised, on the
     * first getInstance call.
     */
    static class SingletonHolder {
        public static final PushManager3 INSTANCE = new PushManager3();
    }
}
