package com.baijiahulian.tianxiao;

import android.view.View;
import android.widget.EditText;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXInvalidClueActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The clue detail's menu on the user's own clues: a clue deleted after the code's question leaves
 * the list; a clue turned into a student opens the student, whose details are the clue's; a clue
 * marked invalid is made valid again.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1400dp")
public class ClueActionsTest {

    @Test
    public void deletedClueLeavesTheListAndAConvertedOneIsAStudent() throws Exception {
        TXMainActivity main = ConsultRun.openMain();
        main.findViewById(R.id.ll_clue).performClick();
        TXConsultListActivity list = ConsultRun.openNext(TXConsultListActivity.class);
        ConsultRun.waitForTexts(list, "我的线索", "李思彤", "陈一鸣");

        ConsultRun.tap(list, "李思彤");
        TXConsultInfoActivity detail = ConsultRun.openNext(TXConsultInfoActivity.class);
        ConsultRun.waitForTexts(detail, "李思彤");
        ConsultRun.menu(detail, "删除线索");
        View question = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("[确定删除该线索吗？, 取消, 确定]", ConsultRun.texts(question).toString());
        ConsultRun.tap(question, "确定");
        assertEquals("线索已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        ConsultRun.waitForTexts(list, "陈一鸣", "刘子涵");
        assertFalse(ConsultRun.texts(ConsultRun.root(list)).contains("李思彤"));

        ConsultRun.tap(list, "陈一鸣");
        detail = ConsultRun.openNext(TXConsultInfoActivity.class);
        ConsultRun.waitForTexts(detail, "陈一鸣");
        ConsultRun.menu(detail, "转为学员");
        AppRun.idle(500);
        assertEquals("已转为学员", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        TXStudentInfoActivity student = ConsultRun.openNext(TXStudentInfoActivity.class);
        ConsultRun.waitForTexts(student, "手机", "13600000001");
    }

    @Test
    public void invalidClueIsMadeValidAgain() throws Exception {
        TXMainActivity main = ConsultRun.openMain();
        main.findViewById(R.id.ll_clue).performClick();
        TXConsultListActivity list = ConsultRun.openNext(TXConsultListActivity.class);
        ConsultRun.waitForTexts(list, "刘子涵");
        ConsultRun.tap(list, "刘子涵");
        TXConsultInfoActivity detail = ConsultRun.openNext(TXConsultInfoActivity.class);
        ConsultRun.waitForTexts(detail, "刘子涵", "剩余跟进30天");
        ConsultRun.menu(detail, "标记为无效");
        TXInvalidClueActivity invalid = ConsultRun.openNext(TXInvalidClueActivity.class);
        ((EditText) invalid.findViewById(R.id.incalid_clue_reason)).setText("重复咨询");
        ConsultRun.tap(invalid, "提交");
        ConsultRun.returnResult(detail, invalid);
        AppRun.idle(500);
        assertFalse(ConsultRun.texts(ConsultRun.root(detail)).contains("剩余跟进30天"));

        ConsultRun.menu(detail, "转为有效线索");
        assertEquals("已转为有效线索", ShadowToast.getTextOfLatestToast());
        ConsultRun.waitForTexts(detail, "刘子涵", "剩余跟进30天");
    }
}
