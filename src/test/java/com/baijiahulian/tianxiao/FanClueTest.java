package com.baijiahulian.tianxiao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXAddEditClueActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCMessageChatActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.weixin.TXWeixinFansListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.weixin.TXWeixinHelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A weixin fan made a clue from the chat the fans list opens (all apps' 微信公众号, 我的粉丝, 聊天):
 * the chat with the fan offers 添加为线索, whose form starts with the fan's name and the weixin
 * source; the clue saved is listed.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1400dp")
public class FanClueTest {

    @Test
    public void fanChattedWithIsAddedAsAClue() throws Exception {
        TXMainActivity main = ConsultRun.openMain();
        TXWeixinHelperActivity helper = CrmScreens.openFromAllApps(main, "微信公众号", TXWeixinHelperActivity.class);
        ConsultRun.tap(helper, "我的粉丝");
        TXWeixinFansListActivity fans = ConsultRun.openNext(TXWeixinFansListActivity.class);
        ConsultRun.waitForTexts(fans, "小明妈妈", "聊天");
        ConsultRun.tap(fans, "聊天");
        TXCMessageChatActivity chat = ConsultRun.openNext(TXCMessageChatActivity.class);
        ConsultRun.waitForTexts(chat, "小明妈妈", "添加为线索");

        ConsultRun.tap(chat, "添加为线索");
        TXAddEditClueActivity add = ConsultRun.openNext(TXAddEditClueActivity.class);
        // The fan's form, titled and saved as an add.
        ConsultRun.waitForTexts(add, "添加线索", "小明妈妈", "线索来源", "微信");
        field(ConsultRun.root(add), "手机").setText("13900000011");
        ConsultRun.tap(add, "保存");
        ConsultRun.returnResult(chat, add);

        main.findViewById(R.id.ll_clue).performClick();
        ConsultRun.waitForTexts(ConsultRun.openNext(TXConsultListActivity.class), "我的线索", "小明妈妈");
    }

    /** The form's input box of the field with the label. */
    private static EditText field(View form, String label) {
        ViewGroup row = (ViewGroup) ConsultRun.withText(form, label).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof EditText) {
                return (EditText) row.getChildAt(i);
            }
        }
        throw new AssertionError(label);
    }
}
