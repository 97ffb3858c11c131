package com.baijiahulian.tianxiao;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCMessageChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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

    /**
     * A press on 按住 说话 released on the button ends the recording, here too short to send; one
     * slid up into the cancel zone and released there cancels it without a word.
     */
    @Test
    public void voiceReleasedOnTheButtonEndsAndAboveItCancels() throws Exception {
        TXMainActivity main = ConsultRun.openMain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        AppNavigator.openChat(main, 8101, 1, 102);
        TXCMessageChatActivity chat = ConsultRun.openNext(TXCMessageChatActivity.class);
        chat.findViewById(R.id.tx_iv_voice_or_text).performClick();
        View button = chat.findViewById(R.id.tx_tv_voice_tap);
        touch(button, MotionEvent.ACTION_DOWN, 10);
        touch(button, MotionEvent.ACTION_UP, 10);
        AppRun.idle(1500);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        touch(button, MotionEvent.ACTION_DOWN, 10);
        touch(button, MotionEvent.ACTION_MOVE, -400);
        touch(button, MotionEvent.ACTION_UP, -400);
        AppRun.idle(1500);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static void touch(View button, int action, float y) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }
}
