package com.baijiahulian.tianxiao;

import android.widget.PopupWindow;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCClueGetHistoryActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXMergeConsultActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXMergeConsultConfirmActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXWorkmateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The clue list's merge, a pool clue's claim and history, and a clue handed to a workmate, each
 * seen again in the list or the detail as the stand-in keeps it. The tests share the stand-in, so
 * each works on clues of its own.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1400dp")
public class ConsultMoreTest {

    private static TXConsultListActivity openList() throws Exception {
        TXMainActivity main = ConsultRun.openMain();
        main.findViewById(R.id.ll_clue).performClick();
        TXConsultListActivity list = ConsultRun.openNext(TXConsultListActivity.class);
        ConsultRun.waitForTexts(list, "我的线索", "刘子涵");
        return list;
    }

    /** Picks a class in the list's class tab (its name, whatever its count). */
    private static void showClass(TXConsultListActivity list, String tab, String name) throws Exception {
        ConsultRun.tap(list, tab);
        PopupWindow classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.idle(300);
        for (String text : ConsultRun.texts(classes.getContentView())) {
            if (text.startsWith(name + "(")) {
                ConsultRun.tap(classes.getContentView(), text);
                AppRun.idle(500);
                return;
            }
        }
        throw new AssertionError(name + " not in " + ConsultRun.texts(classes.getContentView()));
    }

    @Test
    public void mergedCluesLeaveOneInTheList() throws Exception {
        TXConsultListActivity list = openList();
        ConsultRun.menu(list, "合并线索");
        TXMergeConsultActivity merge = ConsultRun.openNext(TXMergeConsultActivity.class);
        ConsultRun.waitForTexts(merge, "合并线索", "李思彤", "刘子涵", "赵子墨");
        ConsultRun.tap(merge, "李思彤");
        ConsultRun.tap(merge, "刘子涵");
        // Two at a time: the code's own message.
        ConsultRun.tap(merge, "赵子墨");
        assertEquals("一次只能合并两条线索", ShadowToast.getTextOfLatestToast());
        merge.findViewById(R.id.tx_layout_multi_select_container_tv).performClick();
        TXMergeConsultConfirmActivity confirm = ConsultRun.openNext(TXMergeConsultConfirmActivity.class);
        ConsultRun.tap(confirm, "完成");
        final TXMergeConsultActivity mergeScreen = merge;
        boolean closed = AppRun.runUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mergeScreen.isFinishing();
            }
        }, 5000);
        assertTrue(closed);
        assertEquals("合并成功", ShadowToast.getTextOfLatestToast());
        ConsultRun.waitForTexts(list, "李思彤");
        assertFalse(ConsultRun.texts(ConsultRun.root(list)).contains("刘子涵"));
    }

    @Test
    public void poolClueIsClaimedAndItsHistoryKept() throws Exception {
        TXConsultListActivity list = openList();
        showClass(list, "我的线索", "公海线索");
        ConsultRun.waitForTexts(list, "赵子墨", "领取");
        ConsultRun.tap(list, "赵子墨");
        TXConsultInfoActivity detail = ConsultRun.openNext(TXConsultInfoActivity.class);
        ConsultRun.waitForTexts(detail, "赵子墨", "来源：预约留单", "领取线索");

        ConsultRun.menu(detail, "领取记录");
        TXCClueGetHistoryActivity history = ConsultRun.openNext(TXCClueGetHistoryActivity.class);
        ConsultRun.waitForTexts(history, "领取记录", "赵子墨", "周老师", "超时未跟进");

        ConsultRun.tap(detail, "领取线索");
        // Now the user's own clue, with the follow-up actions, in the user's class.
        ConsultRun.waitForTexts(detail, "赵子墨", "写跟进记录", "添加待办");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        showClass(list, "公海线索", "我的线索");
        ConsultRun.waitForTexts(list, "我的线索", "赵子墨");
    }

    @Test
    public void clueHandedToAWorkmateIsTheirs() throws Exception {
        TXConsultListActivity list = openList();
        ConsultRun.tap(list, "陈一鸣");
        TXConsultInfoActivity detail = ConsultRun.openNext(TXConsultInfoActivity.class);
        ConsultRun.waitForTexts(detail, "陈一鸣");
        ConsultRun.menu(detail, "转给同事");
        TXWorkmateActivity workmates = ConsultRun.openNext(TXWorkmateActivity.class);
        ConsultRun.waitForTexts(workmates, "选择同事", "张老师", "周老师");
        // Refreshed, the list keeps its group title.
        workmates.onRefresh();
        AppRun.idle(500);
        assertEquals(1, java.util.Collections.frequency(ConsultRun.texts(ConsultRun.root(workmates)), "Z"));
        ConsultRun.tap(workmates, "张老师");
        ConsultRun.returnResult(detail, workmates);
        assertEquals("已转给同事", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());

        showClass(list, "我的线索", "下属线索");
        ConsultRun.waitForTexts(list, "下属线索", "陈一鸣");
    }
}
