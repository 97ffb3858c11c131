package com.baijiahulian.tianxiao;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.core.sdk.manager.TXPushProcessIntentService;
import com.baijiahulian.tianxiao.core.sdk.ui.TXSchemeActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultListActivity;
import com.baijiahulian.tianxiao.push.PushReceiver;
import com.baijiahulian.tianxiao.push.getui.TXPushGetuiIntentService;
import com.baijiahulian.tianxiao.push.huawei.TXPUshHuaweiReceiver;
import com.baijiahulian.tianxiao.push.xiaomi.TXPushXiaomiReceiver;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import unnamed.PushMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages as the push SDKs' stand-ins would hand them to the app's receivers while a user is
 * signed in: a Xiaomi, Getui or Huawei pass-through message becomes a notification (one a
 * message id) whose tap opens the link it carries; a Baidu message opens its action at once.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushTest {

    private static final String LINK = "bjhltx://o.c?a=action_to_crm_clue_list&clue_category=1";

    private static String message(String id) {
        return "{\"title\":\"新线索\",\"text\":\"有一条新的咨询\",\"messageContent\":{\"messageId\":\"" + id
                + "\",\"time\":1,\"scheme\":\"" + LINK + "\"}}";
    }

    /** Runs the push service the receiver started, as the system does. */
    private static void runPushService(Application app) throws Exception {
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TXPushProcessIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(TXPushProcessIntentService.class, service).create().startCommand(0, 1);
        AppRun.idle(1000);
    }

    private static List<Notification> notifications(Application app) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void passThroughMessageBecomesANotificationThatOpensItsLink() throws Exception {
        UiRun.openMain();
        Application app = RuntimeEnvironment.getApplication();

        new TXPushXiaomiReceiver().onReceivePassThroughMessage(app, new PushMessage("m1", message("m1"), "", "", ""));
        runPushService(app);
        assertEquals(1, notifications(app).size());
        Notification shown = notifications(app).get(0);
        assertEquals("新线索", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("有一条新的咨询", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // The tap opens the app's link screen, which opens the screen of the link's action.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(TXSchemeActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        tap.setClassName(app, TXSchemeActivity.class.getName());
        AppRun.launch(tap);
        Intent opened = AppRun.nextStarted(2000);
        assertEquals(TXConsultListActivity.class.getName(), opened.getComponent().getClassName());

        // The same message again (its id) makes no second notification; Getui's and Huawei's
        // messages make theirs.
        new TXPushXiaomiReceiver().onReceivePassThroughMessage(app, new PushMessage("m1", message("m1"), "", "", ""));
        runPushService(app);
        GTTransmitMessage getui = new GTTransmitMessage();
        java.lang.reflect.Field payload = GTTransmitMessage.class.getDeclaredField("payload");
        payload.setAccessible(true);
        payload.set(getui, message("m2").getBytes("UTF-8"));
        new TXPushGetuiIntentService().onReceiveMessageData(app, getui);
        runPushService(app);
        new TXPUshHuaweiReceiver().onPushMsg(app, message("m3").getBytes("UTF-8"), new Bundle());
        runPushService(app);
        assertEquals(3, notifications(app).size());
    }

    @Test
    public void baiduMessageOpensItsActionThroughTheRouter() throws Exception {
        UiRun.openMain();
        Application app = RuntimeEnvironment.getApplication();
        new PushReceiver().onMessage(app, "{\"title\":\"新线索\",\"description\":\"有一条新的咨询\",\"custom_content\":{\"s\":\""
                + LINK + "\"}}", null);
        Intent opened = AppRun.nextStarted(2000);
        assertNotNull(opened);
        assertEquals(TXConsultListActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getExtras() != null);
    }
}
