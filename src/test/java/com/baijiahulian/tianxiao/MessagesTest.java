package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.graphics.Color;
import android.widget.TextView;

import com.baijiahulian.stub.server.ImServerStandIn;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCToDoDetailActivity;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversation;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import unnamed.ApiResult;
import unnamed.AppNavigator;
import unnamed.DataCallbacks;
import unnamed.IMManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCMessageChatActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXWeixinConsultActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCFilterStaffMsgActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCFullScreenTextActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCMessageContactListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCMessageNotificationListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCMessageStaffConsultListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCOneStaffConsultListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCQuickReplyListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCSelectActivityListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCSelectCourseListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCStaffMsgListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages: the 消息 tab's staff consult history lists each staff member's conversations from
 * the backend stand-in, a conversation shows its messages, one staff member's list filters by
 * the kind of customer; the add menu's notifications list and its clear.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessagesTest {

    @Test
    public void staffConsultHistory() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        main.findViewById(R.id.tx_main_rl_msg).performClick();
        AppRun.idle(500);
        main.findViewById(R.id.txc_fragment_main_message_history).performClick();
        TXCMessageStaffConsultListActivity staff = CrmScreens.next(TXCMessageStaffConsultListActivity.class);
        CrmScreens.waitForTexts(staff, "员工咨询", "李老师", "王女士", "线索", "请问暑期班什么时候开课？", "张小明", "陈先生", "咨询", "查看更多");

        CrmScreens.click(staff, "请问暑期班什么时候开课？");
        TXCStaffMsgListActivity dialog = CrmScreens.next(TXCStaffMsgListActivity.class);
        CrmScreens.waitForTexts(dialog, "李老师", "请问暑期班什么时候开课？", "七月十日开课，欢迎来试听。");

        // A double tap on a text shows it full screen.
        View text = CrmScreens.withText(dialog.getWindow().getDecorView(), "请问暑期班什么时候开课？");
        long now = SystemClock.uptimeMillis();
        for (long t : new long[]{now, now + 50, now + 150, now + 200}) {
            int action = t == now || t == now + 150 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            MotionEvent event = MotionEvent.obtain(now, t, action, 10, 10, 0);
            text.dispatchTouchEvent(event);
            event.recycle();
        }
        TXCFullScreenTextActivity full = CrmScreens.next(TXCFullScreenTextActivity.class);
        CrmScreens.waitForTexts(full, "请问暑期班什么时候开课？");

        CrmScreens.click(staff, "查看更多");
        TXCOneStaffConsultListActivity one = CrmScreens.next(TXCOneStaffConsultListActivity.class);
        CrmScreens.waitForTexts(one, "李老师", "筛选", "王女士", "张小明", "陈先生");
        CrmScreens.click(one, "筛选");
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        TXCFilterStaffMsgActivity filter = CrmScreens.next(TXCFilterStaffMsgActivity.class);
        CrmScreens.waitForTexts(filter, "筛选", "咨询", "线索", "学员", "今天", "本月", "重置", "确定");
        CrmScreens.click(filter, "学员");
        CrmScreens.click(filter, "确定");
        shadowOf(one).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        CrmScreens.waitForTexts(one, "学员", "张小明", "老师，明天的课我请假");
        assertFalse(CrmScreens.texts(one).contains("王女士"));
    }

    /**
     * The 消息 tab's contacts (an account with the contacts permission): the staff from the
     * stand-in, grouped by initial; a contact opens the consult chat with him.
     */
    @Test
    public void contacts() throws Exception {
        AppRun.startBackend();
        AppRun.install();
        TXMainActivity main = AppRun.launch(AppRun.logIn("13300133000", "consult01"));
        main.findViewById(R.id.tx_main_rl_msg).performClick();
        AppRun.idle(500);
        main.findViewById(R.id.txc_fragment_main_message_contact).performClick();
        TXCMessageContactListActivity contacts = CrmScreens.next(TXCMessageContactListActivity.class);
        CrmScreens.waitForTexts(contacts, "联系人", "L", "李老师", "员工");
        CrmScreens.click(contacts, "李老师");
        Intent chat = AppRun.nextStarted(2000);
        assertEquals(TXWeixinConsultActivity.class.getName(), chat.getComponent().getClassName());
    }

    /**
     * The quick replies, from a consult chat's 快捷回复: the default ones, and one added in the
     * editor is listed there and when the screen is opened again; a tap puts it in the chat's input.
     */
    @Test
    public void quickReplies() throws Exception {
        TXCMessageChatActivity chat = openChatPanel();
        CrmScreens.click(chat, "快捷回复");
        TXCQuickReplyListActivity replies = CrmScreens.next(TXCQuickReplyListActivity.class);
        CrmScreens.waitForTexts(replies, "快捷回复", "您好，请问有什么可以帮您？", "欢迎来校区试听。");
        List<View> icons = new ArrayList<>();
        icons(replies.getWindow().getDecorView(), icons);
        icons.get(icons.size() - 1).performClick();
        AppRun.idle(300);
        View editor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) editor.findViewById(R.id.txc_layout_quick_reply_et)).setText("周末也可以来试听");
        CrmScreens.clickInDialog("完成");
        CrmScreens.waitForTexts(replies, "周末也可以来试听");

        CrmScreens.click(chat, "快捷回复");
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        TXCQuickReplyListActivity again = CrmScreens.next(TXCQuickReplyListActivity.class);
        CrmScreens.waitForTexts(again, "周末也可以来试听");
        CrmScreens.click(again, "周末也可以来试听");
        shadowOf(chat).receiveResult(asked, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("周末也可以来试听", ((EditText) chat.findViewById(R.id.tx_et_input)).getText().toString());
    }

    /** A consult chat (the chat route) with its more panel open. */
    private static TXCMessageChatActivity openChatPanel() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        AppNavigator.openChat(main, 8101, 1, 102);
        TXCMessageChatActivity chat = CrmScreens.next(TXCMessageChatActivity.class);
        chat.findViewById(R.id.tx_iv_more).performClick();
        AppRun.idle(300);
        return chat;
    }

    /**
     * A consult chat's more panel: 课程 lists the org's courses and 活动 the activities from the
     * stand-in; the activity picked is sent in the chat as a card.
     */
    @Test
    public void coursesAndActivityCardOfTheChat() throws Exception {
        TXCMessageChatActivity chat = openChatPanel();
        CrmScreens.waitForTexts(chat, "图片", "拍照", "课程", "活动", "快捷回复");

        CrmScreens.click(chat, "课程");
        CrmScreens.waitForTexts(CrmScreens.next(TXCSelectCourseListActivity.class), "选择课程", "少儿英语启蒙班", "班课", "李老师", "小学奥数提高班");

        CrmScreens.click(chat, "活动");
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        TXCSelectActivityListActivity parties = CrmScreens.next(TXCSelectActivityListActivity.class);
        CrmScreens.waitForTexts(parties, "选择活动", "常用活动", "暑期试听开放日");
        CrmScreens.click(parties, "暑期试听开放日");
        shadowOf(chat).receiveResult(asked, shadowOf(parties).getResultCode(), shadowOf(parties).getResultIntent());
        CrmScreens.waitForTexts(chat, "暑期试听开放日", "七月十日全天开放试听");
    }

    private static void icons(View view, List<View> out) {
        if (view instanceof ImageView && view.isShown() && view.isClickable()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                icons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The add menu's 通知: with no notice, 清空 gives the code's message. A workmate's message is
     * listed on the 消息 tab as it arrives. Notices that the IM server sends (a system user's
     * messages) are listed: one opens the to-do its action names and then reads as read, one whose
     * action this screen doesn't open gives the code's message and is deleted by its button (for
     * good), the list is cleared after the question.
     */
    @Test
    public void messageAndNotices() throws Exception {
        AppRun.startBackend();
        String backend = System.getProperty(HOST);
        String im = ImServerStandIn.start(backend);
        System.setProperty(HOST, im);
        try {
            TXMainActivity main = CrmScreens.logIn();
            Activity empty = openNotices(main);
            CrmScreens.waitForTexts(empty, "通知", "清空");
            CrmScreens.click(empty, "清空");
            assertEquals("没有通知", CrmScreens.toast());

            // A workmate's message that arrives while the 消息 tab is shown is listed there at once.
            main.findViewById(R.id.tx_main_rl_msg).performClick();
            AppRun.idle(1000);
            View list = main.findViewById(R.id.txc_fragment_main_message_list_fl);
            assertFalse(CrmScreens.texts(list).contains("李老师"));
            String teacher = JsonParser.parseString(post(im + "/app/tx/login.json", "mobile=13900139000&password=teacher01"))
                    .getAsJsonObject().getAsJsonObject("data").get("auth_token").getAsString();
            post(im + "/message/sendMsg.json", "auth_token=" + teacher + "&msgType=0&senderRole=4&receiverId=5001&receiverRole=1&content="
                    + URLEncoder.encode("{\"text\":\"下午的会改到三点\"}", "UTF-8"));
            assertTrue(AppRun.runUntil(() -> CrmScreens.texts(list).containsAll(Arrays.asList("李老师", "下午的会改到三点")), 10000));

            String notifier = JsonParser.parseString(post(im + "/app/tx/login.json", "mobile=13300133009&password=notice01"))
                    .getAsJsonObject().getAsJsonObject("data").get("auth_token").getAsString();
            notice(im, notifier, "待办提醒", "回访张小明的家长", "bjhltx://o.c?a=backlog_info&bid=8001");
            notice(im, notifier, "课程变更", "周六的课改到下午", "bjhltx://o.c?a=backlog_info&bid=8002");
            notice(im, notifier, "系统升级", "今晚22点系统升级", "bjhltx://o.c?a=upgrade");
            // The notices have reached the app when the message tab counts them (and the message).
            assertTrue(AppRun.runUntil(() -> CrmScreens.texts(main.findViewById(R.id.tx_main_rl_msg)).contains("4"), 10000));
            Activity notes = openNotices(main);
            CrmScreens.waitForTexts(notes, "待办提醒", "回访张小明的家长", "系统升级", "今晚22点系统升级", "课程变更");

            CrmScreens.click(notes, "回访张小明的家长");
            CrmScreens.waitForTexts(CrmScreens.next(TXCToDoDetailActivity.class), "待办详情", "回访张小明的家长");
            TextView title = (TextView) CrmScreens.withText(notes.getWindow().getDecorView(), "待办提醒");
            assertTrue(AppRun.runUntil(() -> title.getCurrentTextColor() == Color.GRAY, 5000));
            CrmScreens.click(notes, "今晚22点系统升级");
            assertEquals("当前版本不支持该操作", CrmScreens.toast());
            View upgrade = (View) CrmScreens.withText(notes.getWindow().getDecorView(), "系统升级").getParent().getParent();
            upgrade.findViewById(R.id.txc_cell_notification_delete).performClick();
            assertTrue(AppRun.runUntil(() -> !CrmScreens.texts(notes).contains("系统升级"), 5000));

            CrmScreens.click(notes, "清空");
            assertTrue(CrmScreens.dialogTexts().contains("确定清空全部通知吗？"));
            CrmScreens.clickInDialog("确定");
            assertEquals("通知已清空", CrmScreens.toast());
            assertFalse(CrmScreens.texts(notes).contains("课程变更"));
            // The deleted notice, the newest, is gone from the app's store too, also after a later notice.
            notice(im, notifier, "缴费提醒", "请在周五前缴费", "bjhltx://o.c?a=upgrade");
            CrmScreens.waitForTexts(notes, "缴费提醒");
            assertFalse(CrmScreens.texts(openNotices(main)).contains("系统升级"));
        } finally {
            IMManager.getInstance().logout();
            ImServerStandIn.stop(im);
            System.setProperty(HOST, backend);
        }
    }

    /**
     * A workmate's conversation whose unread count is cleared (as the notices' 清空 clears it) stays
     * in the conversations listed, and on the 消息 tab without its count.
     */
    @Test
    public void conversationStaysListedWhenItsUnreadCountIsCleared() throws Exception {
        AppRun.startBackend();
        String backend = System.getProperty(HOST);
        String im = ImServerStandIn.start(backend);
        System.setProperty(HOST, im);
        try {
            TXMainActivity main = CrmScreens.logIn();
            main.findViewById(R.id.tx_main_rl_msg).performClick();
            AppRun.idle(1000);
            View list = main.findViewById(R.id.txc_fragment_main_message_list_fl);
            String teacher = JsonParser.parseString(post(im + "/app/tx/login.json", "mobile=13900139000&password=teacher01"))
                    .getAsJsonObject().getAsJsonObject("data").get("auth_token").getAsString();
            post(im + "/message/sendMsg.json", "auth_token=" + teacher + "&msgType=0&senderRole=4&receiverId=5001&receiverRole=1&content="
                    + URLEncoder.encode("{\"text\":\"下午的会改到三点\"}", "UTF-8"));
            assertTrue(AppRun.runUntil(() -> CrmScreens.texts(list).containsAll(Arrays.asList("李老师", "下午的会改到三点", "1")), 10000));

            final List<TXIMConversation> listed = new ArrayList<>();
            DataCallbacks.ListDataCallback<TXIMConversation> lister = new DataCallbacks.ListDataCallback<TXIMConversation>() {
                @Override
                public void onListResult(ApiResult result, List<TXIMConversation> conversations, Object tag) {
                    listed.clear();
                    listed.addAll(conversations);
                }
            };
            IMManager.getInstance().loadConversations(lister);
            int count = listed.size();
            for (TXIMConversation conversation : listed) {
                if (conversation.getToId() == 5002) {
                    IMManager.getInstance().clearUnread(conversation, null);
                }
            }
            IMManager.getInstance().loadConversations(lister);
            assertEquals(count, listed.size());
            AppRun.idle(1000);
            assertTrue(CrmScreens.texts(list).contains("李老师"));
            View row = (View) CrmScreens.withText(list, "李老师").getParent().getParent();
            assertEquals(Arrays.asList("李老师", "下午的会改到三点"), CrmScreens.texts(row));
        } finally {
            IMManager.getInstance().logout();
            ImServerStandIn.stop(im);
            System.setProperty(HOST, backend);
        }
    }

    /** The add menu's 通知. */
    private static Activity openNotices(TXMainActivity main) throws Exception {
        main.findViewById(R.id.iv_add).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView().findViewById(R.id.lv_popup_menu)).getChildAt(0).performClick();
        return CrmScreens.next(TXCMessageNotificationListActivity.class);
    }

    private static final String HOST = "tianxiao.api.host";

    /** The system user (token) sends user 5001 a notice with the title, text and action. */
    private static void notice(String im, String token, String title, String text, String action) throws Exception {
        JsonObject content = new JsonObject();
        content.addProperty("title", title);
        content.addProperty("text", text);
        content.addProperty("action", action);
        post(im + "/message/sendMsg.json", "auth_token=" + token + "&msgType=100&senderRole=0&receiverId=5001&receiverRole=1&content="
                + URLEncoder.encode(content.toString(), "UTF-8"));
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
