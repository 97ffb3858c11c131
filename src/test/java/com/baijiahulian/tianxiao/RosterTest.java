package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXAddEditStudentActivity;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCheckedAddressBookModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXPhoneContactActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXAddStudentSuccessActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXCStudentAccountActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXMainListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXSearchRosterActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;
import com.baijiahulian.tianxiao.model.TXAddressBookModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.EventDispatcher;
import unnamed.SchemeRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The roster: the work page's 学员 shortcut lists the students from the backend stand-in, grouped
 * by initial, with their remaining tuition; the search finds a student by name and opens his
 * detail; a student added by hand is saved to the stand-in, shown on the success screen and in the
 * list, and his detail edited from its menu; the student_info scheme action opens a detail, whose
 * follow-up written there is listed in it and deleted through its menu's 删除.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RosterTest {

    @Test
    public void studentShortcutSearchAndDetail() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        main.findViewById(R.id.ll_students).performClick();
        TXMainListActivity list = CrmScreens.next(TXMainListActivity.class);
        CrmScreens.waitForTexts(list, "hint:搜索学员", "状态", "班级", "筛选", "L", "李小红", "剩余学费：￥1600.00", "Z", "张小明");

        CrmScreens.click(list, "hint:搜索学员");
        TXSearchRosterActivity search = CrmScreens.next(TXSearchRosterActivity.class);
        EditText key = (EditText) search.findViewById(R.id.tx_search_et_search);
        key.setText("张");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CrmScreens.waitForTexts(search, "张小明");
        assertFalse(CrmScreens.texts(search).contains("李小红"));

        CrmScreens.click(search, "张小明");
        TXStudentInfoActivity detail = CrmScreens.next(TXStudentInfoActivity.class);
        CrmScreens.waitForTexts(detail, "张小明", "电话", "剩余学费 ￥800.00", "1个班级", "累计消费 ￥1600.00",
                "基本信息", "手机号", "13700000001", "添加待办", "写跟进");
        // Turned: the pages restored from the saved state get the student's fields again.
        org.robolectric.android.controller.ActivityController<TXStudentInfoActivity> turned =
                org.robolectric.Robolectric.buildActivity(TXStudentInfoActivity.class, detail.getIntent()).setup().recreate();
        CrmScreens.waitForTexts(turned.get(), "基本信息", "13700000001");
    }

    @Test
    public void studentAddedByHandAndEdited() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        main.findViewById(R.id.ll_students).performClick();
        TXMainListActivity list = CrmScreens.next(TXMainListActivity.class);
        CrmScreens.waitForTexts(list, "李小红");
        titleIcons(list).get(0).performClick();
        TXAddEditStudentActivity add = CrmScreens.next(TXAddEditStudentActivity.class);
        CrmScreens.waitForTexts(add, "添加学员", "保存", "基本信息", "姓名", "手机号", "性别", "家长信息");

        // A required field left empty: the form's own message names it.
        CrmScreens.click(add, "保存");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("姓名"));

        // From the phone's contacts: the contacts screen's pick fills name and mobile.
        CrmScreens.click(add, "从通讯录导入");
        assertEquals(TXPhoneContactActivity.class.getName(), AppRun.nextStarted(2000).getComponent().getClassName());
        TXAddressBookModel picked = new TXAddressBookModel();
        picked.name = "王小虎";
        picked.phone = "13700000009";
        TXCheckedAddressBookModel contact = new TXCheckedAddressBookModel(picked);
        EventDispatcher.getInstance().dispatch("contact_select", contact);
        AppRun.idle(300);
        List<EditText> inputs = inputs(add.getWindow().getDecorView(), new ArrayList<EditText>());
        assertEquals("王小虎", inputs.get(0).getText().toString());
        assertEquals("13700000009", inputs.get(1).getText().toString());
        CrmScreens.click(add, "保存");
        TXAddStudentSuccessActivity success = CrmScreens.next(TXAddStudentSuccessActivity.class);
        CrmScreens.waitForTexts(success, "添加成功", "已添加学员：王小虎", "继续添加学员");

        // The list reloads when shown again.
        reshow(list);
        CrmScreens.waitForTexts(list, "#", "王小虎", "李小红", "张小明");

        CrmScreens.click(list, "王小虎");
        TXStudentInfoActivity detail = CrmScreens.next(TXStudentInfoActivity.class);
        CrmScreens.waitForTexts(detail, "王小虎", "13700000009");
        List<View> icons = titleIcons(detail);
        icons.get(icons.size() - 1).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(menuItem("编辑"), 0);
        TXAddEditStudentActivity edit = CrmScreens.next(TXAddEditStudentActivity.class);
        CrmScreens.waitForTexts(edit, "编辑资料", "王小虎");
        inputs(edit.getWindow().getDecorView(), new ArrayList<EditText>()).get(2).setText("实验小学");
        CrmScreens.click(edit, "保存");
        assertEquals("学员信息已保存", CrmScreens.toast());
        reshow(detail);
        CrmScreens.waitForTexts(detail, "学校", "实验小学");
    }

    @Test
    public void studentInfoSchemeAction() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        assertTrue(SchemeRouter.getInstance().openUrl(main, "bjhltx://o.c?a=student_info&sid=7001"));
        TXStudentInfoActivity detail = CrmScreens.next(TXStudentInfoActivity.class);
        CrmScreens.waitForTexts(detail, "李小红", "13700000002");
        CrmScreens.click(detail, "1个班级");
        com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXClassListActivity classes =
                CrmScreens.next(com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXClassListActivity.class);
        CrmScreens.waitForTexts(classes, "班级", "当前班级", "已结课", "总次数", "20", "已上次数", "4", "剩余次数", "16",
                "少儿美术周六班", "班主任：李老师", "已上 4 / 共 20");

        // A follow-up written from the detail is listed under its 跟进记录.
        CrmScreens.click(detail, "写跟进");
        TXShowCommentActivityV2 follow = CrmScreens.next(TXShowCommentActivityV2.class);
        CrmScreens.waitForTexts(follow, "写跟进记录", "李小红");
        ((EditText) CrmScreens.withText(follow.getWindow().getDecorView(), "hint:请输入跟进内容")).setText("家长同意周六来试听");
        CrmScreens.click(follow, "完成");
        assertEquals("跟进记录已保存", CrmScreens.toast());
        reshow(detail);
        CrmScreens.waitForTexts(detail, "跟进记录", "家长同意周六来试听");
        // Its menu's 删除, confirmed, deletes it.
        UiRun.click(UiRun.row(detail.getWindow().getDecorView(), "家长同意周六来试听").findViewById(R.id.item_roster_student_info_im_list_iv_pop));
        UiRun.popupItem("删除");
        CrmScreens.clickInDialog("确定");
        assertTrue(AppRun.runUntil(() -> !CrmScreens.texts(detail).contains("家长同意周六来试听"), 5000));

        // An id that is no number opens nothing.
        SchemeRouter.getInstance().openUrl(main, "bjhltx://o.c?a=student_info&sid=abc");
        AppRun.idle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * A student's account opens from his detail only with the account permission (the
     * consultant's), showing the balance and records from the stand-in.
     */
    @Test
    public void studentAccount() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        SchemeRouter.getInstance().openUrl(main, "bjhltx://o.c?a=student_info&sid=7001");
        TXStudentInfoActivity principals = CrmScreens.next(TXStudentInfoActivity.class);
        CrmScreens.waitForTexts(principals, "李小红", "账户");
        assertFalse(CrmScreens.withText(principals.getWindow().getDecorView(), "账户").isEnabled());

        AppRun.install();
        TXMainActivity consultants = AppRun.launch(AppRun.logIn("13300133000", "consult01"));
        SchemeRouter.getInstance().openUrl(consultants, "bjhltx://o.c?a=student_info&sid=7001");
        TXStudentInfoActivity detail = CrmScreens.next(TXStudentInfoActivity.class);
        CrmScreens.waitForTexts(detail, "李小红", "账户");
        CrmScreens.click(detail, "账户");
        TXCStudentAccountActivity account = CrmScreens.next(TXCStudentAccountActivity.class);
        CrmScreens.waitForTexts(account, "学员账户", "李小红", "账户余额", "￥200.0", "充值", "前台现金充值", "+200.0");
    }

    /**
     * The student list's filters: 班级 lists the classes from the stand-in and one picked keeps its
     * students (with its tag); 筛选 offers its sections and its pick narrows the list too, a student
     * added through the form among them.
     */
    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void studentListFilters() throws Exception {
        TXMainActivity main = CrmScreens.openMain();
        main.findViewById(R.id.ll_students).performClick();
        TXMainListActivity list = CrmScreens.next(TXMainListActivity.class);
        CrmScreens.waitForTexts(list, "李小红", "张小明");
        // A boy added through the form, in no class.
        titleIcons(list).get(0).performClick();
        TXAddEditStudentActivity add = CrmScreens.next(TXAddEditStudentActivity.class);
        CrmScreens.waitForTexts(add, "性别");
        List<EditText> inputs = inputs(add.getWindow().getDecorView(), new ArrayList<EditText>());
        inputs.get(0).setText("钱多多");
        inputs.get(1).setText("13700000012");
        CrmScreens.click(add, "性别");
        clickIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "男");
        CrmScreens.click(add, "保存");
        CrmScreens.next(TXAddStudentSuccessActivity.class);
        reshow(list);
        CrmScreens.waitForTexts(list, "钱多多");
        CrmScreens.click(list, "班级");
        View classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppRun.runUntil(() -> CrmScreens.texts(classes).containsAll(Arrays.asList("少儿美术周六班", "钢琴一对一")), 5000));
        clickIn(classes, "少儿美术周六班");
        assertTrue(AppRun.runUntil(() -> !CrmScreens.texts(list).contains("张小明") && !CrmScreens.texts(list).contains("钱多多"), 5000));
        CrmScreens.waitForTexts(list, "少儿美术周六班", "李小红");

        CrmScreens.click(list, "少儿美术周六班");
        CrmScreens.waitForTexts(list, "张小明");
        CrmScreens.click(list, "筛选");
        View filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppRun.runUntil(() -> CrmScreens.texts(filters).containsAll(Arrays.asList("课程顾问", "张老师", "性别", "男", "女",
                "排课", "已排课", "创建时间", "最近7天", "确定")), 5000));
        clickIn(filters, "女");
        clickIn(filters, "确定");
        assertTrue(AppRun.runUntil(() -> !CrmScreens.texts(list).contains("张小明") && !CrmScreens.texts(list).contains("钱多多"), 5000));
        CrmScreens.waitForTexts(list, "女", "李小红");
    }

    private static void clickIn(View root, String text) throws Exception {
        View view = CrmScreens.withText(root, text);
        assertNotNull(text + " not in " + CrmScreens.texts(root), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.idle(500);
    }

    /** The screen is paused and resumed, as when the user comes back to it. */
    private static void reshow(Activity screen) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    /** The index of the popup menu's item with that title. */
    private static int menuItem(String title) {
        android.view.Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i).getItemId();
            }
        }
        throw new AssertionError(title);
    }

    /** The clickable icons shown on the screen (the title bar's buttons). */
    private static List<View> titleIcons(Activity screen) {
        List<View> icons = new ArrayList<>();
        collectIcons(screen.getWindow().getDecorView(), icons);
        return icons;
    }

    private static void collectIcons(View view, List<View> out) {
        if (view instanceof ImageView && view.isShown() && view.isClickable()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectIcons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<EditText> inputs(View view, List<EditText> out) {
        if (view instanceof EditText && view.isShown()) {
            out.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                inputs(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
