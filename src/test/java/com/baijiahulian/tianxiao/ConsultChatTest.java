package com.baijiahulian.tianxiao;

import android.widget.EditText;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCMessageChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import unnamed.AppNavigator;

import static org.junit.Assert.assertNotNull;

/**
 * A clue's chat as AppNavigator.openChat opens it (the scheme's to-chat action): a message written
 * and sent shows in the conversation; the keyboard bar's voice switch and + show, and the + opens
 * its panel.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1400dp")
public class ConsultChatTest {

    @Test
    public void sentMessageShowsInTheChat() throws Exception {
        TXMainActivity main = ConsultRun.openMain();
        AppNavigator.openChat(main, 8101, 1, 102);
        TXCMessageChatActivity chat = ConsultRun.openNext(TXCMessageChatActivity.class);
        ConsultRun.waitForTexts(chat, "陈一鸣");
        ((EditText) chat.findViewById(R.id.tx_et_input)).setText("您好，周六有试听课");
        ConsultRun.tap(chat, "发送");
        AppRun.idle(1000);
        ConsultRun.waitForTexts(chat, "您好，周六有试听课");

        // The voice switch and the + show, and the + opens its panel.
        assertNotNull(chat.findViewById(R.id.tx_iv_voice_or_text).getBackground());
        assertNotNull(((ImageView) chat.findViewById(R.id.tx_iv_more)).getDrawable());
        chat.findViewById(R.id.tx_iv_more).performClick();
        ConsultRun.waitForTexts(chat, "图片", "拍照", "课程", "快捷回复");
    }
}
