package com.baijiahulian.tianxiao;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCMessageChatActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reaching a clue from its detail: the text message to its mobile, and its chat, whose title bar
 * holds the clue's details and a call.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1400dp")
public class ConsultContactTest {

    @Test
    public void clueIsTextedAndItsChatLeadsBackToIt() throws Exception {
        TXMainActivity main = ConsultRun.openMain();
        main.findViewById(R.id.ll_clue).performClick();
        TXConsultListActivity list = ConsultRun.openNext(TXConsultListActivity.class);
        ConsultRun.tap(list, "陈一鸣");
        TXConsultInfoActivity detail = ConsultRun.openNext(TXConsultInfoActivity.class);
        ConsultRun.waitForTexts(detail, "陈一鸣", "发短信", "微信聊天");
        ConsultRun.tap(detail, "发短信");
        Intent sms = AppRun.nextStarted(2000);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13600000001", sms.getDataString());

        ConsultRun.tap(detail, "微信聊天");
        TXCMessageChatActivity chat = ConsultRun.openNext(TXCMessageChatActivity.class);
        ConsultRun.waitForTexts(chat, "陈一鸣");
        icon(chat, R.drawable.txc_ic_student_detail_u2).performClick();
        AppRun.idle(500);
        Intent info = AppRun.nextStarted(2000);
        assertEquals(TXConsultInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(8101L, info.getLongExtra("intent.consulterId", 0));

        icon(chat, R.drawable.txc_ic_mobile_u2).performClick();
        AppRun.idle(1000);
        ConsultRun.choose(RuntimeEnvironment.getApplication().getString(R.string.txc_clue_type_call_local));
        Intent dial = AppRun.nextStarted(2000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000001", dial.getDataString());
    }

    /** The shown title-bar action with the icon. */
    private static View icon(TXCMessageChatActivity chat, int res) {
        View found = find(ConsultRun.root(chat), res);
        assertNotNull(found);
        return found;
    }

    private static View find(View v, int res) {
        if (v instanceof ImageView && v.isShown() && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == res) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), res);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
