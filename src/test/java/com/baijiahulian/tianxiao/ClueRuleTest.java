package com.baijiahulian.tianxiao;

import android.view.View;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The campus rule, loaded at login: the clue detail offers what it allows, such as releasing a
 * clue to the public pool, which takes the clue out of the user's own clues into the pool, where it
 * can be claimed again.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1400dp")
public class ClueRuleTest {

    @Test
    public void clueReleasedToThePoolAsTheRuleAllows() throws Exception {
        TXMainActivity main = ConsultRun.openMain();
        main.findViewById(R.id.ll_clue).performClick();
        TXConsultListActivity list = ConsultRun.openNext(TXConsultListActivity.class);
        ConsultRun.waitForTexts(list, "我的线索", "陈一鸣");

        ConsultRun.tap(list, "陈一鸣");
        TXConsultInfoActivity detail = ConsultRun.openNext(TXConsultInfoActivity.class);
        ConsultRun.waitForTexts(detail, "陈一鸣");
        ConsultRun.menu(detail, "释放到公海");
        View question = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("[确定把该线索释放到公海吗？, 取消, 确定]", ConsultRun.texts(question).toString());
        ConsultRun.tap(question, "确定");
        AppRun.idle(500);
        assertEquals("已释放到公海", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());

        main.findViewById(R.id.ll_clue).performClick();
        list = ConsultRun.openNext(TXConsultListActivity.class);
        ConsultRun.waitForTexts(list, "我的线索", "李思彤", "刘子涵");
        assertFalse(ConsultRun.texts(ConsultRun.root(list)).contains("陈一鸣"));

        // In the pool beside 赵子墨, it can be claimed again.
        ConsultRun.tap(list, "我的线索");
        ConsultRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "公海线索(2)");
        ConsultRun.waitForTexts(list, "公海线索", "陈一鸣", "赵子墨");
        assertEquals(2, Collections.frequency(ConsultRun.texts(ConsultRun.root(list)), "领取"));
    }
}
