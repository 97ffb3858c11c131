package com.baijiahulian.tianxiao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.baijiahulian.common.cropper.CropImageActivity;
import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXWeixinConsultActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCMessageContactListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCQuickReplyListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;

/**
 * The weixin consult chat as a contact of the 消息 tab's contacts opens it (an account with the
 * contacts permission): a message written and sent shows, and shows again when the chat is opened
 * again; the "+" panel's items open what they name.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1400dp")
public class WeixinConsultTest {

    @Test
    public void sentMessageShowsAndThePanelOpensItsItems() throws Exception {
        AppRun.startBackend();
        AppRun.install();
        TXMainActivity main = AppRun.launch(AppRun.logIn("13300133000", "consult01"));
        main.findViewById(R.id.tx_main_rl_msg).performClick();
        AppRun.idle(500);
        main.findViewById(R.id.txc_fragment_main_message_contact).performClick();
        TXCMessageContactListActivity contacts = ConsultRun.openNext(TXCMessageContactListActivity.class);
        ConsultRun.waitForTexts(contacts, "李老师");
        ConsultRun.tap(contacts, "李老师");
        TXWeixinConsultActivity chat = ConsultRun.openNext(TXWeixinConsultActivity.class);
        ConsultRun.waitForTexts(chat, "聊天", "语音", "+");
        input(ConsultRun.root(chat)).setText("您好，周六上午有试听课");
        ConsultRun.tap(chat, "发送");
        ConsultRun.waitForTexts(chat, "您好，周六上午有试听课");
        chat.finish();
        ConsultRun.tap(contacts, "李老师");
        chat = ConsultRun.openNext(TXWeixinConsultActivity.class);
        ConsultRun.waitForTexts(chat, "您好，周六上午有试听课");

        ConsultRun.tap(chat, "+");
        ConsultRun.waitForTexts(chat, "图片", "拍照", "课程", "快捷回复");
        pick(chat, "快捷回复");
        assertEquals(TXCQuickReplyListActivity.class.getName(), AppRun.nextStarted(2000).getComponent().getClassName());
        ConsultRun.tap(chat, "+");
        pick(chat, "图片");
        assertEquals(CropImageActivity.class.getName(), AppRun.nextStarted(2000).getComponent().getClassName());
    }

    /** Taps the item of the panel's grid. */
    private static void pick(TXWeixinConsultActivity chat, String name) throws Exception {
        GridView grid = (GridView) chat.findViewById(R.id.tx_gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (ConsultRun.texts(grid.getChildAt(i)).contains(name)) {
                grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
                AppRun.idle(300);
                return;
            }
        }
        throw new AssertionError(name + " not in " + ConsultRun.texts(grid));
    }

    /** The keyboard bar's text field. */
    private static EditText input(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = input(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
