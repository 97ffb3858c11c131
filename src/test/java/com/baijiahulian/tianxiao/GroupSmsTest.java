package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms.TXMGroupSmsActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms.TXMGroupSmsEditActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms.TXMGroupSmsRecordDetailActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms.TXMSelectReceiverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import unnamed.AppNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group SMS app (群发短信): the sent records from the backend stand-in, a new message to a
 * chosen student, which the records then list, and its record's detail; a class found by search
 * as the receiver.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupSmsTest {

    @Test
    public void newMessageToAChosenStudentIsSentAndListed() throws Exception {
        TXMainActivity main = MarketingRun.openMain();
        AppNavigator.openMarketGroupSms(main);
        TXMGroupSmsActivity records = MarketingRun.next(TXMGroupSmsActivity.class);
        MarketingRun.assertShows(records, "群发短信", "少儿英语一班", "本周六上午的课程调整到下午两点");

        MarketingRun.titleAction(records).performClick();
        TXMGroupSmsEditActivity edit = MarketingRun.next(TXMGroupSmsEditActivity.class);
        MarketingRun.assertShows(edit, "新建短信", "接收人", "请选择接收人", "请输入短信内容");
        // Nothing chosen and nothing written: the code's own messages, in its order.
        MarketingRun.titleAction(edit).performClick();
        assertEquals("请选择接收人", MarketingRun.toast());

        edit.findViewById(R.id.ll_receiver).performClick();
        Intent pick = AppRun.nextStarted(2000);
        TXMSelectReceiverActivity select = AppRun.launch(pick);
        MarketingRun.assertShows(select, "学员", "班级", "张小明", "李小红");
        MarketingRun.tap(select, "张小明");
        MarketingRun.assertShows(select, "已选 1 位学员");
        select.findViewById(R.id.tv_confirm).performClick();
        AppRun.runUntil(select::isFinishing, 5000);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("张小明", ((TextView) edit.findViewById(R.id.tv_receivers)).getText().toString());

        MarketingRun.titleAction(edit).performClick();
        assertEquals("请输入短信内容", MarketingRun.toast());
        ((EditText) edit.findViewById(R.id.et_content)).setText("下周一开始报名暑期班");
        MarketingRun.titleAction(edit).performClick();
        assertTrue(AppRun.runUntil(edit::isFinishing, 5000));
        assertEquals("发送成功", MarketingRun.toast());

        // The records reload after the send and list it; its detail names the receiver.
        MarketingRun.assertShows(records, "下周一开始报名暑期班");
        MarketingRun.tap(records, "下周一开始报名暑期班");
        TXMGroupSmsRecordDetailActivity detail = MarketingRun.next(TXMGroupSmsRecordDetailActivity.class);
        MarketingRun.assertShows(detail, "发送详情", "短信内容：下周一开始报名暑期班", "接收人：张小明", "发送给 1 人");
    }

    /** A class found by searching the receivers becomes the message's receiver. */
    @Test
    public void searchedClassIsTheReceiver() throws Exception {
        TXMainActivity main = MarketingRun.openMain();
        AppNavigator.openMarketGroupSms(main);
        MarketingRun.titleAction(MarketingRun.next(TXMGroupSmsActivity.class)).performClick();
        TXMGroupSmsEditActivity edit = MarketingRun.next(TXMGroupSmsEditActivity.class);
        edit.findViewById(R.id.ll_receiver).performClick();
        Intent pick = AppRun.nextStarted(2000);
        TXMSelectReceiverActivity select = AppRun.launch(pick);
        MarketingRun.titleAction(select).performClick();
        Intent searchIntent = AppRun.nextStarted(2000);
        Activity search = AppRun.launch(searchIntent);
        ((EditText) search.findViewById(R.id.tx_activity_base_search_et)).setText("少儿");
        search.findViewById(R.id.tx_activity_base_search_do_search).performClick();
        MarketingRun.assertShows(search, "班级", "少儿英语一班");
        MarketingRun.tap(search, "少儿英语一班");
        assertTrue(search.isFinishing());
        shadowOf(select).receiveResult(searchIntent, shadowOf(search).getResultCode(), null);
        assertTrue(select.isFinishing());
        shadowOf(edit).receiveResult(pick, shadowOf(select).getResultCode(), null);
        assertEquals("少儿英语一班", ((TextView) edit.findViewById(R.id.tv_receivers)).getText().toString());
        // Leaving the screen drops the unsent message, as the next test expects.
        edit.onBackPressed();
    }

    /** A search that finds nothing shows its note and none of the rows the search before found. */
    @Test
    public void searchFindingNothingLeavesNoEarlierRows() throws Exception {
        TXMainActivity main = MarketingRun.openMain();
        AppNavigator.openMarketGroupSms(main);
        MarketingRun.titleAction(MarketingRun.next(TXMGroupSmsActivity.class)).performClick();
        MarketingRun.next(TXMGroupSmsEditActivity.class).findViewById(R.id.ll_receiver).performClick();
        TXMSelectReceiverActivity select = AppRun.launch(AppRun.nextStarted(2000));
        MarketingRun.titleAction(select).performClick();
        Activity search = AppRun.launch(AppRun.nextStarted(2000));
        EditText field = search.findViewById(R.id.tx_activity_base_search_et);
        field.setText("少儿");
        search.findViewById(R.id.tx_activity_base_search_do_search).performClick();
        MarketingRun.assertShows(search, "少儿英语一班");
        field.setText("没有这个名字");
        search.findViewById(R.id.tx_activity_base_search_do_search).performClick();
        MarketingRun.assertShows(search, "没有找到学员或班级");
        assertFalse(MarketingRun.texts(search.getWindow().getDecorView()).contains("少儿英语一班"));
    }

    /** With all students chosen, a student picked again by search stays one of them, once. */
    @Test
    public void searchedStudentUnderAllStudentsStaysAReceiver() throws Exception {
        TXMainActivity main = MarketingRun.openMain();
        AppNavigator.openMarketGroupSms(main);
        MarketingRun.titleAction(MarketingRun.next(TXMGroupSmsActivity.class)).performClick();
        TXMGroupSmsEditActivity edit = MarketingRun.next(TXMGroupSmsEditActivity.class);
        edit.findViewById(R.id.ll_receiver).performClick();
        Intent pick = AppRun.nextStarted(2000);
        TXMSelectReceiverActivity select = AppRun.launch(pick);
        MarketingRun.assertShows(select, "张小明", "全选学员");
        MarketingRun.tap(select, "全选学员");
        MarketingRun.assertShows(select, "已选 3 位学员");
        select.findViewById(R.id.tv_confirm).performClick();
        AppRun.runUntil(select::isFinishing, 5000);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, null);
        TextView receivers = edit.findViewById(R.id.tv_receivers);
        assertEquals("张小明、李小红、王小刚", receivers.getText().toString());

        edit.findViewById(R.id.ll_receiver).performClick();
        pick = AppRun.nextStarted(2000);
        select = AppRun.launch(pick);
        MarketingRun.titleAction(select).performClick();
        Intent searchIntent = AppRun.nextStarted(2000);
        Activity search = AppRun.launch(searchIntent);
        ((EditText) search.findViewById(R.id.tx_activity_base_search_et)).setText("张小明");
        search.findViewById(R.id.tx_activity_base_search_do_search).performClick();
        MarketingRun.tap(search, "张小明");
        shadowOf(select).receiveResult(searchIntent, shadowOf(search).getResultCode(), null);
        shadowOf(edit).receiveResult(pick, shadowOf(select).getResultCode(), null);
        assertEquals("张小明、李小红、王小刚", receivers.getText().toString());
        edit.onBackPressed();
    }
}
