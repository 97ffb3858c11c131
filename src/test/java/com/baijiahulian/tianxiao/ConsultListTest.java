package com.baijiahulian.tianxiao;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXSearchConsultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import unnamed.SchemeRouter;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The clue list as the work page's 线索 shortcut opens it: the signed-in user's clues from the
 * backend stand-in, its class, recent and filter tabs, and the search from its search bar.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConsultListTest {

    @Test
    public void shortcutListsTheClassesClues() throws Exception {
        TXMainActivity main = ConsultRun.openMain();
        main.findViewById(R.id.ll_clue).performClick();
        TXConsultListActivity list = ConsultRun.openNext(TXConsultListActivity.class);
        ConsultRun.waitForTexts(list, "我的线索", "最近", "筛选", "陈一鸣", "剩余12天", "李思彤");

        // The filter tab: only the girls.
        ConsultRun.tap(list, "筛选");
        PopupWindow filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.idle(500);
        ConsultRun.tap(filters.getContentView(), "女");
        ConsultRun.tap(filters.getContentView(), "确定");
        ConsultRun.waitForTexts(list, "李思彤");
        assertFalse(ConsultRun.texts(ConsultRun.root(list)).contains("陈一鸣"));

        // The recent tab: its options in words; the one picked shows as a tag.
        ConsultRun.tap(list, "最近");
        PopupWindow recent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.idle(500);
        assertTrue(ConsultRun.texts(recent.getContentView()).containsAll(Arrays.asList("不限", "最近查看", "最近跟进")));
        ConsultRun.tap(recent.getContentView(), "最近跟进");
        ConsultRun.waitForTexts(list, "最近7天跟进", "李思彤");

        // The class tab lists the classes with their counts; the public pool holds one clue.
        ConsultRun.tap(list, "我的线索");
        PopupWindow classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ConsultRun.tap(classes.getContentView(), "公海线索(1)");
        ConsultRun.waitForTexts(list, "公海线索", "赵子墨", "领取");
        assertFalse(ConsultRun.texts(ConsultRun.root(list)).contains("陈一鸣"));

        // A page's scheme link opens the list on the class it names.
        assertTrue(SchemeRouter.getInstance().openUrl(main, "bjhltx://o.c?a=action_to_crm_clue_list&clue_category=1"));
        ConsultRun.waitForTexts(ConsultRun.openNext(TXConsultListActivity.class), "我的线索", "陈一鸣", "刘子涵");
    }

    @Test
    public void searchFindsAClueByNameOrMobile() throws Exception {
        TXMainActivity main = ConsultRun.openMain();
        main.findViewById(R.id.ll_clue).performClick();
        TXConsultListActivity list = ConsultRun.openNext(TXConsultListActivity.class);
        ConsultRun.tap(list, "搜索姓名或手机号");
        TXSearchConsultActivity search = ConsultRun.openNext(TXSearchConsultActivity.class);
        EditText box = (EditText) search.findViewById(R.id.tx_search_et_search);
        box.setText("李");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ConsultRun.waitForTexts(search, "李思彤");
        assertFalse(ConsultRun.texts(ConsultRun.root(search)).contains("陈一鸣"));
    }
}
