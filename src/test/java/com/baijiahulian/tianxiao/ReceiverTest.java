package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.tianxiao.core.sdk.manager.TXPushProcessIntentService;
import com.baijiahulian.tianxiao.core.sdk.ui.TXSchemeActivity;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCThirdDialModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.thirddial.TXCThirdDialActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCToDoDetailActivity;
import com.baijiahulian.tianxiao.manager.TXNetworkChangeManager;
import com.baijiahulian.tianxiao.push.TXPushIntentService;
import com.baijiahulian.tianxiao.push.model.TXPushChannel;
import com.baijiahulian.tianxiao.push.model.TXPushMessageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.AccountManager;
import unnamed.SchemeRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's receivers and push service, registered in the manifest, when their broadcast or
 * intent arrives.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReceiverTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
    }

    /**
     * Delivers a system broadcast as Android does to the receivers the manifest declares for it
     * (Robolectric leaves the manifest's receivers unregistered); returns how many got it.
     */
    private static int deliver(Intent broadcast) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int count = 0;
        for (android.content.pm.ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(broadcast, 0)) {
            ((android.content.BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, broadcast);
            count++;
        }
        return count;
    }

    private static String screenOf(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * A clue's recorded call: the number dialog, then the dial screen, which closes when the
     * phone's call state changes (TXPhoneStateReceiver).
     */
    @Test
    public void thirdPartyDialClosesWhenThePhoneStateChanges() throws Exception {
        SchemeRouteTest.logInToMain("13800138000", "tx123456");
        SchemeRouter.getInstance().openUrl(RuntimeEnvironment.getApplication(), "bjhltx://o.c?a=add_consult&cid=9101");
        FragmentActivity clue = AppRun.launch(AppRun.nextStarted(2000));
        assertTrue(SchemeRouteTest.waitForText(clue, "赵小雨"));

        clue.findViewById(R.id.tx_clue_info_iv_phone).performClick();
        android.widget.ListView choice = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("录音拨打", choice.getAdapter().getItem(0).toString());
        assertEquals("本机拨打", choice.getAdapter().getItem(1).toString());
        choice.performItemClick(choice.getAdapter().getView(0, null, choice), 0, 0);
        AppRun.idle(300);
        DialogFragment numberDialog = (DialogFragment) clue.getSupportFragmentManager().findFragmentByTag("TXCThirdDialUtil");
        View dialog = numberDialog.getView();
        // The account's own mobile is offered; the user changes it, a wrong number is refused.
        assertEquals("13800138000", ((TextView) dialog.findViewById(R.id.tv_mobile)).getText().toString());
        assertEquals("[13800138000, 修改, 取消, 拨打]", SchemeRouteTest.shownTexts(dialog).toString());
        dialog.findViewById(R.id.tv_modify).performClick();
        EditText mobile = (EditText) dialog.findViewById(R.id.et_mobile);
        assertTrue(mobile.isShown() && !dialog.findViewById(R.id.tv_mobile).isShown());
        mobile.setText("");
        dialog.findViewById(R.id.tv_dial).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        mobile.setText("2370000000");
        dialog.findViewById(R.id.tv_dial).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        mobile.setText("13700000009");
        dialog.findViewById(R.id.tv_dial).performClick();

        Intent dial = AppRun.nextStarted(2000);
        assertEquals(TXCThirdDialActivity.class.getName(), screenOf(dial));
        TXCThirdDialModel model = (TXCThirdDialModel) dial.getSerializableExtra("intent.model");
        assertEquals(9101L, model.consultId);
        assertEquals("13700000009", model.mobile);
        Activity dialing = AppRun.launch(dial);
        assertFalse(dialing.isFinishing());

        assertEquals(1, deliver(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK)));
        AppRun.idle(300);
        assertTrue(dialing.isFinishing());
    }

    @Test
    public void unlockingTheScreenChecksTheNetworkAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TXNetworkChangeManager network = TXNetworkChangeManager.getInstance(app);
        TXNetworkChangeManager.NetworkStatus connected = network.getNetworkStatus();
        assertTrue(connected.name().startsWith("CONNECTED"));
        // The connection drops without a connectivity broadcast; the unlock notices it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(connected, network.getNetworkStatus());
        assertEquals(1, deliver(new Intent(Intent.ACTION_USER_PRESENT)));
        AppRun.idle(300);
        assertEquals(TXNetworkChangeManager.NetworkStatus.DISCONNECTED, network.getNetworkStatus());
    }

    /** Hands a pass-through message to the push service, as a push channel's receiver does. */
    private static void push(String messageId, String scheme) {
        Context app = RuntimeEnvironment.getApplication();
        TXPushIntentService.sendMessage(app, new TXPushMessageModel(TXPushChannel.GETUI,
                "{\"title\":\"待办提醒\",\"text\":\"明天回访赵小雨\",\"messageContent\":{\"messageId\":\"" + messageId
                        + "\",\"time\":1500000000000,\"scheme\":\"" + scheme + "\"}}"));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TXPushProcessIntentService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildIntentService(TXPushProcessIntentService.class, start).create().handleIntent();
    }

    @Test
    public void pushMessagesOfThisAccountBecomeNotificationsThatOpenTheirScheme() throws Exception {
        SchemeRouteTest.logInToMain("13800138000", "tx123456");
        AppRun.idle(2000);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        push("m1", "bjhltx://o.c?a=backlog_info&bid=12&f=push&u=" + AccountManager.getInstance().getFullAccountId());
        // The same message again, one for another account of the org, and one without a scheme.
        push("m1", "bjhltx://o.c?a=backlog_info&bid=12&f=push");
        push("m2", "bjhltx://o.c?a=backlog_info&bid=13&f=push&u=88001002_7");
        push("m3", "");
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("待办提醒", shadowOf(shown.get(0)).getContentTitle().toString());

        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(TXSchemeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(open, 0).activityInfo.name);
        open.setClass(RuntimeEnvironment.getApplication(), TXSchemeActivity.class);
        AppRun.launch(open);
        Intent todo = AppRun.nextStarted(2000);
        assertEquals(TXCToDoDetailActivity.class.getName(), screenOf(todo));
        assertEquals(12L, todo.getLongExtra("backlogId", 0));
    }
}
