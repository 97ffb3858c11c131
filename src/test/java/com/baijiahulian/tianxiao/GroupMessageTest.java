package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.groupmsg.TXCGroupMessageChoiceActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.groupmsg.TXCGroupMsgHistoryListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.groupmsg.TXCSendGroupMsgActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.groupmsg.TXCWeixinFansChoiceActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.groupmsg.TXEStudentChoiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Group messages, the 群发微信 app: the history from the backend stand-in; a new message to a
 * weixin fan chosen among the fans is sent and listed in the history with its receiver; a
 * message without receivers or title gives the code's message; a picture from the gallery is
 * inserted into a message's text and sent with it (drawn as on a device: native graphics).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupMessageTest {

    @Test
    public void messageToAWeixinFanIsSentAndListed() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        TXCGroupMsgHistoryListActivity history = CrmScreens.openFromAllApps(main, "群发微信", TXCGroupMsgHistoryListActivity.class);
        CrmScreens.waitForTexts(history, "群发微信", "2025年5月", "五一放假通知", "2025年5月20日", "接收人：2", "新建群发");

        CrmScreens.click(history, "新建群发");
        Intent sendAsked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        TXCSendGroupMsgActivity send = CrmScreens.next(TXCSendGroupMsgActivity.class);
        CrmScreens.waitForTexts(send, "群发消息", "发送", "接收人", "hint:请选择接收人", "hint:请输入标题", "语音");

        // Nothing chosen yet: the code's own message.
        CrmScreens.click(send, "发送");
        CrmScreens.clickInDialog("确定");
        assertEquals("请选择接收人", CrmScreens.toast());
        ShadowToast.reset();

        // A student chosen first, then a fan instead: only the fan receives the message.
        CrmScreens.click(send, "hint:请选择接收人");
        Intent choiceAsked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        TXCGroupMessageChoiceActivity choice = CrmScreens.next(TXCGroupMessageChoiceActivity.class);
        CrmScreens.click(choice, "学员和班级");
        Intent studentsAsked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        TXEStudentChoiceActivity students = CrmScreens.next(TXEStudentChoiceActivity.class);
        CrmScreens.waitForTexts(students, "刘一一");
        CrmScreens.click(students, "刘一一");
        CrmScreens.click(students, "确定");
        returnResult(choice, studentsAsked, students);
        returnResult(send, choiceAsked, choice);
        CrmScreens.waitForTexts(send, "刘一一,");
        chooseFan(send);

        // A title is required too.
        CrmScreens.click(send, "发送");
        CrmScreens.clickInDialog("确定");
        assertEquals("请输入标题", CrmScreens.toast());

        ((EditText) send.findViewById(R.id.txe_activity_group_msg_title_ev)).setText("暑期班开课通知");
        EditText content = firstEdit((ViewGroup) send.findViewById(R.id.txe_activity_group_msg_content));
        content.setText("七月十日开课，欢迎来试听。");
        CrmScreens.click(send, "发送");
        CrmScreens.clickInDialog("确定");
        assertEquals("发送成功", CrmScreens.toast());
        assertTrue(send.isFinishing());
        returnResult(history, sendAsked, send);
        CrmScreens.waitForTexts(history, "暑期班开课通知", "接收人：1", "五一放假通知");
    }

    /**
     * A picture from the gallery goes into the message's text: inserted, shown with its close (which
     * removes it), inserted again and sent with the message.
     */
    @Test
    public void pictureIsInsertedAndSent() throws Exception {
        UiRun.putPhoto("class.jpg", 0xFF3366CC);
        TXMainActivity main = UiRun.openMain();
        TXCGroupMsgHistoryListActivity history = CrmScreens.openFromAllApps(main, "群发微信", TXCGroupMsgHistoryListActivity.class);
        CrmScreens.click(history, "新建群发");
        TXCSendGroupMsgActivity send = CrmScreens.next(TXCSendGroupMsgActivity.class);
        chooseFan(send);
        ((EditText) send.findViewById(R.id.txe_activity_group_msg_title_ev)).setText("端午节停课一天");
        firstEdit((ViewGroup) send.findViewById(R.id.txe_activity_group_msg_content)).append("六月十日停课，课程顺延");
        View picture = insertPicture(send);
        assertTrue(picture.isShown());
        assertNotNull(((ImageView) picture.findViewById(R.id.tx_iv_close)).getDrawable());
        UiRun.click(picture.findViewById(R.id.tx_iv_close));
        assertNull(picture.getParent());
        insertPicture(send);

        CrmScreens.click(send, "发送");
        CrmScreens.clickInDialog("确定");
        assertEquals("发送成功", CrmScreens.toast());
        String sent = UiRun.backend("/msg/groupList.json", true).toString();
        assertTrue(sent, sent.contains("六月十日停课，课程顺延[图片]http"));
    }

    /** Delete with the cursor at the start of the message's text, a picture after it: the text stays. */
    @Test
    public void deleteAtTheStartOfTheTextKeepsIt() throws Exception {
        UiRun.putPhoto("class.jpg", 0xFF3366CC);
        TXMainActivity main = UiRun.openMain();
        TXCGroupMsgHistoryListActivity history = CrmScreens.openFromAllApps(main, "群发微信", TXCGroupMsgHistoryListActivity.class);
        CrmScreens.click(history, "新建群发");
        TXCSendGroupMsgActivity send = CrmScreens.next(TXCSendGroupMsgActivity.class);
        EditText text = firstEdit((ViewGroup) send.findViewById(R.id.txe_activity_group_msg_content));
        text.append("六月十日停课");
        insertPicture(send);
        text.setSelection(0);
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(CrmScreens.texts(send).contains("六月十日停课"));
    }

    /** Picks the gallery's photo with the picture button; the picture item the editor shows. */
    private static View insertPicture(TXCSendGroupMsgActivity send) throws Exception {
        UiRun.click(send.findViewById(R.id.txe_activity_group_msg_select_photo));
        UiRun.dialogItem("从相册选择");
        Activity picker = UiRun.next();
        UiRun.click(((RecyclerView) picker.findViewById(R.id.rv_list)).getChildAt(0));
        Activity preview = UiRun.next();
        UiRun.click(preview.findViewById(R.id.tv_confirm));
        UiRun.returnTo(picker, preview);
        UiRun.returnTo(send, picker);
        AppRun.runUntil(() -> send.findViewById(R.id.tx_iv_content) != null, 20000);
        View image = send.findViewById(R.id.tx_iv_content);
        assertNotNull("no picture in the message", image);
        return (View) image.getParent().getParent();
    }

    /** Chooses 小明妈妈 among the weixin fans as the message's receiver. */
    private static void chooseFan(TXCSendGroupMsgActivity send) throws Exception {
        CrmScreens.click(send, "接收人");
        Intent choiceAsked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        TXCGroupMessageChoiceActivity choice = CrmScreens.next(TXCGroupMessageChoiceActivity.class);
        CrmScreens.waitForTexts(choice, "选择接收人", "学员和班级", "微信粉丝");
        CrmScreens.click(choice, "微信粉丝");
        Intent fansAsked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        TXCWeixinFansChoiceActivity fans = CrmScreens.next(TXCWeixinFansChoiceActivity.class);
        CrmScreens.waitForTexts(fans, "小明妈妈", "全选", "已选0人", "确定");
        CrmScreens.click(fans, "小明妈妈");
        CrmScreens.waitForTexts(fans, "已选1人");
        CrmScreens.click(fans, "确定");
        returnResult(choice, fansAsked, fans);
        returnResult(send, choiceAsked, choice);
        CrmScreens.waitForTexts(send, "小明妈妈,");
    }

    /** Hands the closed screen's result to the screen that asked for it. */
    private static void returnResult(Activity caller, Intent asked, Activity closed) throws Exception {
        shadowOf(caller).receiveResult(asked, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        AppRun.idle(500);
    }

    private static EditText firstEdit(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup && firstEdit((ViewGroup) child) != null) {
                return firstEdit((ViewGroup) child);
            }
        }
        return null;
    }
}
