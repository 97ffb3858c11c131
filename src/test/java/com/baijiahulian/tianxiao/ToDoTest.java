package com.baijiahulian.tianxiao;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXAddTodayToDoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCAddToDoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCSelectRemindTimeActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCToDoDetailActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXToDoSearchRelatedStudentActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXToDoSelectRelatedStudentActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXTodayToDoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import unnamed.SchemeRouter;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The to-dos: the work page's 待办事项 app lists today's to-dos, and a to-do added there is saved
 * to the backend stand-in and listed; one without content gives the code's message.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ToDoTest {

    @Test
    public void addedToDoIsListed() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        TXTodayToDoListActivity list = CrmScreens.openWorkApp(main, "待办事项", TXTodayToDoListActivity.class);
        CrmScreens.waitForTexts(list, "待办事项", "添加", "未来7天", "以后", "以前");
        CrmScreens.click(list, "添加");
        TXAddTodayToDoActivity add = CrmScreens.next(TXAddTodayToDoActivity.class);
        CrmScreens.waitForTexts(add, "添加待办", "提交", "hint:请输入待办内容", "相关学员", "截止时间", "提醒", "准时");

        CrmScreens.click(add, "提交");
        assertEquals("请输入待办内容", CrmScreens.toast());
        ShadowToast.reset();

        ((EditText) add.findViewById(R.id.tx_activity_add_today_to_do_content)).setText("给家长回电话");
        CrmScreens.click(add, "提交");
        assertEquals("保存成功", CrmScreens.toast());
        assertTrue(add.isFinishing());
        // Due an hour from now: today, or tomorrow within the last hour of the day (the group the
        // list keeps open afterwards).
        if (java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY) == 23) {
            openGroup(list, "未来7天");
        }
        CrmScreens.waitForTexts(list, "给家长回电话", "无相关学员");

        CrmScreens.click(list, "给家长回电话");
        TXAddTodayToDoActivity detail = CrmScreens.next(TXAddTodayToDoActivity.class);
        CrmScreens.waitForTexts(detail, "待办详情", "编辑", "给家长回电话", "截止时间", "准时");
        // Its own detail, by its link: the user's 普通待办, which he may edit.
        SchemeRouter.getInstance().openUrl(main, "bjhltx://o.c?a=backlog_info&bid=" + detail.backlogId);
        TXCToDoDetailActivity own = CrmScreens.next(TXCToDoDetailActivity.class);
        CrmScreens.waitForTexts(own, "创建人", "王校长", "类型", "普通待办", "给家长回电话");
        UiRun.titleIcon(own, R.drawable.tx_ic_title_more_blue).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("编辑", menu.getMenu().getItem(0).getTitle().toString());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        TXCAddToDoActivity editor = CrmScreens.next(TXCAddToDoActivity.class);
        CrmScreens.waitForTexts(editor, "编辑待办", "给家长回电话");
        // Saved as it is: its creator stays its first participant.
        CrmScreens.click(editor, "完成");
        assertTrue(AppRun.runUntil(() -> editor.isFinishing(), 5000));
        assertEquals("1001", UiRun.backend("/backlog/detail.json", true, "bid", "" + detail.backlogId)
                .getAsJsonObject("data").get("participants").getAsString());
        CrmScreens.click(detail, "编辑");
        TXAddTodayToDoActivity edit = CrmScreens.next(TXAddTodayToDoActivity.class);
        CrmScreens.waitForTexts(edit, "编辑待办", "保存", "给家长回电话");
        CrmScreens.click(edit, "hint:选择学员（选填）");
        com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXToDoSelectRelatedStudentActivity pick =
                CrmScreens.next(com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXToDoSelectRelatedStudentActivity.class);
        CrmScreens.click(pick, "学员");
        CrmScreens.waitForTexts(pick, "张小明");
        CrmScreens.click(pick, "张小明");
        CrmScreens.waitForTexts(edit, "张小明");
        CrmScreens.click(edit, "保存");
        CrmScreens.waitForTexts(list, "给家长回电话", "相关学员：张小明");
    }

    /**
     * An overdue to-do is marked so; ticking it done asks to write a follow-up for its student and
     * is kept by the stand-in; a deleted one is gone from its group.
     */
    @Test
    public void overdueToDoIsFinishedAndDeleted() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        TXTodayToDoListActivity list = CrmScreens.openWorkApp(main, "待办事项", TXTodayToDoListActivity.class);
        openGroup(list, "以前");
        CrmScreens.waitForTexts(list, "回访张小明的家长", "相关学员：张小明", "逾期");
        View row = (View) CrmScreens.withText(list.getWindow().getDecorView(), "回访张小明的家长").getParent().getParent();
        row.findViewById(R.id.tx_item_today_to_do_list_child_cb).performClick();
        AppRun.idle(1000);
        assertTrue(CrmScreens.dialogTexts().contains("写跟进记录"));
        CrmScreens.clickInDialog("今天不再提醒");

        CrmScreens.click(list, "回访张小明的家长");
        TXAddTodayToDoActivity detail = CrmScreens.next(TXAddTodayToDoActivity.class);
        CrmScreens.waitForTexts(detail, "回访张小明的家长", "张小明", "写跟进");
        // Finished on the stand-in: the detail no longer offers editing.
        assertFalse(CrmScreens.withText(detail.getWindow().getDecorView(), "编辑").isEnabled());

        openGroup(list, "以后");
        CrmScreens.click(list, "准备暑期班招生");
        TXAddTodayToDoActivity other = CrmScreens.next(TXAddTodayToDoActivity.class);
        CrmScreens.click(other, "编辑");
        TXAddTodayToDoActivity edit = CrmScreens.next(TXAddTodayToDoActivity.class);
        CrmScreens.click(edit, "删除");
        assertTrue(CrmScreens.dialogTexts().contains("确定删除这条待办吗？"));
        CrmScreens.clickInDialog("确定");
        assertTrue(edit.isFinishing());
        openGroup(list, "以后");
        assertFalse(CrmScreens.texts(list).contains("准备暑期班招生"));
    }

    /**
     * The backlog_info action (of a notification) opens a to-do's detail; a student's detail adds
     * a follow-up to-do: without its time the code's message, its remind time picked on its screen.
     */
    @Test
    public void toDoDetailRouteAndStudentsToDo() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        assertTrue(SchemeRouter.getInstance().openUrl(main, "bjhltx://o.c?a=backlog_info&bid=8001"));
        TXCToDoDetailActivity detail = CrmScreens.next(TXCToDoDetailActivity.class);
        CrmScreens.waitForTexts(detail, "待办详情", "相关学员", "张小明", "创建人", "王校长", "截止时间", "回访张小明的家长", "写跟进记录");
        SchemeRouter.getInstance().openUrl(main, "bjhltx://o.c?a=backlog_info&bid=0");
        AppRun.idle(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        SchemeRouter.getInstance().openUrl(main, "bjhltx://o.c?a=student_info&sid=7001");
        TXStudentInfoActivity student = CrmScreens.next(TXStudentInfoActivity.class);
        CrmScreens.waitForTexts(student, "李小红", "添加待办");
        CrmScreens.click(student, "添加待办");
        TXCAddToDoActivity add = CrmScreens.next(TXCAddToDoActivity.class);
        CrmScreens.waitForTexts(add, "添加待办", "完成", "相关学员", "李小红", "类型", "跟进学员", "跟进时间", "提醒", "准时");
        CrmScreens.click(add, "完成");
        assertEquals("请选择跟进时间", CrmScreens.toast());

        CrmScreens.click(add, "准时");
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        TXCSelectRemindTimeActivity remind = CrmScreens.next(TXCSelectRemindTimeActivity.class);
        CrmScreens.waitForTexts(remind, "选择提醒时间", "不提醒", "提前5分钟", "提前1天");
        CrmScreens.click(remind, "提前5分钟");
        shadowOf(add).receiveResult(asked, shadowOf(remind).getResultCode(), shadowOf(remind).getResultIntent());
        CrmScreens.waitForTexts(add, "提前5分钟");
    }

    /**
     * A new to-do's related student found by the pick screen's search among the students: the
     * stand-in's match is listed, and the one tapped closes both screens and shows on the form.
     */
    @Test
    public void relatedStudentFoundBySearch() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        TXTodayToDoListActivity list = CrmScreens.openWorkApp(main, "待办事项", TXTodayToDoListActivity.class);
        CrmScreens.click(list, "添加");
        TXAddTodayToDoActivity add = CrmScreens.next(TXAddTodayToDoActivity.class);
        CrmScreens.click(add, "hint:选择学员（选填）");
        TXToDoSelectRelatedStudentActivity pick = CrmScreens.next(TXToDoSelectRelatedStudentActivity.class);
        CrmScreens.waitForTexts(pick, "选择相关学员", "线索", "学员");
        CrmScreens.click(pick, "学员");
        List<View> icons = new ArrayList<>();
        icons(pick.getWindow().getDecorView(), icons);
        icons.get(icons.size() - 1).performClick();
        TXToDoSearchRelatedStudentActivity search = CrmScreens.next(TXToDoSearchRelatedStudentActivity.class);
        EditText key = (EditText) CrmScreens.withText(search.getWindow().getDecorView(), "hint:搜索");
        key.setText("张");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CrmScreens.waitForTexts(search, "张小明");
        assertFalse(CrmScreens.texts(search).contains("李小红"));
        CrmScreens.click(search, "张小明");
        assertTrue(search.isFinishing() && pick.isFinishing());
        CrmScreens.waitForTexts(add, "相关学员", "张小明", "解除关联");
    }

    /** A group longer than a page: scrolled to its last row, the next page is listed below the first. */
    @Test
    public void nextPageIsListedBelowTheFirst() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        for (int i = 0; i < 21; i++) {
            UiRun.backend("/backlog/saveBacklog.json", true, "content", "预约第" + i + "位试听", "remindType", "0",
                    "backlogType", "1", "endTime", "" + (System.currentTimeMillis() + 3 * 86400000L + i * 60000L));
        }
        TXTodayToDoListActivity list = CrmScreens.openWorkApp(main, "待办事项", TXTodayToDoListActivity.class);
        openGroup(list, "未来7天");
        assertTrue(AppRun.runUntil(() -> list.adapter.getChildrenCount(1) >= 20, 5000));
        ((ExpandableListView) list.findViewById(R.id.tx_activity_today_to_do_list_lv)).setSelectedChild(1, 19, true);
        AppRun.idle(2000);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.adapter.getChildrenCount(1); i++) {
            listed.add(list.adapter.getChildData(1, i).content);
        }
        assertTrue(listed.toString(), listed.contains("预约第0位试听") && listed.contains("预约第20位试听"));
    }

    /**
     * A group longer than a page: its last row, shown again (scrolled away and back) before the
     * next page has come, asks for that page once, and each to-do is listed once.
     */
    @Test
    public void nextPageIsAskedForOnce() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        for (int i = 0; i < 21; i++) {
            UiRun.backend("/backlog/saveBacklog.json", true, "content", "整理第" + i + "份试卷", "remindType", "0",
                    "backlogType", "1", "endTime", "" + (System.currentTimeMillis() - 2 * 86400000L + i * 60000L));
        }
        TXTodayToDoListActivity list = CrmScreens.openWorkApp(main, "待办事项", TXTodayToDoListActivity.class);
        openGroup(list, "以前");
        assertTrue(AppRun.runUntil(() -> list.adapter.getChildrenCount(3) == 20, 5000));
        ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.tx_activity_today_to_do_list_lv);
        rows.setSelectedChild(3, 19, true);
        layOut(rows);
        rows.setSelection(0);
        layOut(rows);
        rows.setSelectedChild(3, 19, true);
        layOut(rows);
        AppRun.idle(2000);
        assertEquals(22, list.adapter.getChildrenCount(3));
    }

    /** Measures and lays the view out again at its size, as a layout pass does. */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** The clickable icons shown on the screen (the title bar's buttons). */
    private static void icons(View view, List<View> out) {
        if (view instanceof ImageView && view.isShown() && view.isClickable()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                icons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps a group of the list as the user does, opening it. */
    private static void openGroup(TXTodayToDoListActivity list, String name) throws Exception {
        ExpandableListView groups = (ExpandableListView) list.findViewById(R.id.tx_activity_today_to_do_list_lv);
        View group = CrmScreens.withText(groups, name);
        while (group.getParent() != groups) {
            group = (View) group.getParent();
        }
        int position = groups.getPositionForView(group);
        groups.performItemClick(group, position, groups.getItemIdAtPosition(position));
        AppRun.idle(1000);
    }
}
