package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCMessageChatActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCommuniActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A clue's detail as the clue list opens it: its header, follow-up records and fields from the
 * backend stand-in, a follow-up record written there with a photo, and the chat of a clue the chat
 * knows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
// A tall screen, so that the follow-up list lays out all its records.
@Config(qualifiers = "w360dp-h1400dp")
public class ConsultDetailTest {

    static TXConsultInfoActivity openClue(String name) throws Exception {
        TXMainActivity main = ConsultRun.openMain();
        main.findViewById(R.id.ll_clue).performClick();
        TXConsultListActivity list = ConsultRun.openNext(TXConsultListActivity.class);
        ConsultRun.waitForTexts(list, name);
        ConsultRun.tap(list, name);
        return ConsultRun.openNext(TXConsultInfoActivity.class);
    }

    @Test
    public void followUpRecordIsWrittenAndListed() throws Exception {
        TXConsultInfoActivity detail = openClue("陈一鸣");
        ConsultRun.waitForTexts(detail, "陈一鸣", "来源：400电话", "剩余跟进12天", "跟进记录", "详细资料",
                "家长来电咨询周末英语班", "13600000001");

        ConsultRun.tap(detail, "写跟进记录");
        TXShowCommentActivityV2 add = ConsultRun.openNext(TXShowCommentActivityV2.class);
        ConsultRun.waitForTexts(add, "写跟进记录", "陈一鸣", "请输入跟进内容");
        // Nothing written: the code's own message.
        ConsultRun.tap(add, "完成");
        assertEquals("请输入跟进内容", ShadowToast.getTextOfLatestToast());

        ConsultRun.tap(add, "沟通方式");
        TXCommuniActivity type = ConsultRun.openNext(TXCommuniActivity.class);
        ConsultRun.tap(type, "预约到访");
        ConsultRun.returnResult(add, type);
        ((EditText) add.findViewById(R.id.add_commnet_text_tv)).setText("约好周六来试听");
        // A photo of the gallery: its grid cell holds the photo and its close, not the form.
        AccountScreens.putPhotoInGallery();
        UiRun.click(add.findViewById(R.id.txc_iv_add_image));
        UiRun.dialogItem("从相册选择");
        Activity picker = UiRun.next();
        UiRun.click(((RecyclerView) picker.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.fl_content));
        UiRun.click(picker.findViewById(R.id.tv_confirm));
        UiRun.returnTo(add, picker);
        View cell = ((ViewGroup) add.findViewById(R.id.add_commnet_image_gv)).getChildAt(0);
        assertNull(cell.findViewById(R.id.add_commnet_text_tv));
        assertNotNull(((ImageView) cell.findViewById(R.id.item_addremark_close_btn)).getDrawable());
        ConsultRun.tap(add, "完成");
        ConsultRun.waitForTexts(detail, "约好周六来试听", "家长来电咨询周末英语班");
    }

    @Test
    public void clueWithAChatUserOpensItsChat() throws Exception {
        TXConsultInfoActivity detail = openClue("陈一鸣");
        ConsultRun.waitForTexts(detail, "陈一鸣", "13600000001");
        View weixin = detail.findViewById(R.id.tx_clue_info_iv_weixin);
        assertTrue(weixin.isEnabled());
        weixin.performClick();
        ConsultRun.waitForTexts(ConsultRun.openNext(TXCMessageChatActivity.class), "陈一鸣");
    }
}
