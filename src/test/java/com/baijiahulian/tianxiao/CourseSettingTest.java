package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 课程 app of the work page: its course list, the course search, and editing and adding a
 * course from the search's menu with the pages the form leads to, against the backend stand-in.
 * The screen is a phone's height, so that the course list shows a course added at its end.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h800dp")
public class CourseSettingTest {

    /** Opens the 课程 app, then its search with the given words. */
    private static Activity search(String words) throws Exception {
        Activity list = ErpEnrollRun.openWorkApp(ErpEnrollRun.openMain(), "课程");
        assertTrue(ErpEnrollRun.shows(list, "课程", "少儿英语启蒙班", "小学奥数提高班"));
        list.findViewById(R.id.txe_layout_course_select_title_iv_search).performClick();
        Activity search = ErpEnrollRun.follow();
        EditText box = (EditText) search.findViewById(R.id.tx_search_et_search);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle(1000);
        return search;
    }

    /** The search's menu of the course shown, then its edit form. */
    private static Activity editFromSearch(Activity search) throws Exception {
        ErpEnrollRun.tap(search, "更多");
        ErpEnrollRun.tapInPopup("编辑");
        Activity edit = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(edit, "编辑课程", "少儿英语启蒙班", "按期收费"));
        return edit;
    }

    @Test
    public void courseListAndSearch() throws Exception {
        Activity search = search("英语");
        assertTrue(ErpEnrollRun.shows(search, "少儿英语启蒙班", "¥2400.0/期（24次课）", "已报名8人/限20人", "班课"));
        assertFalse(ErpEnrollRun.texts(search).contains("小学奥数提高班"));
    }

    @Test
    public void editedCourseIsSavedAndItsPagesOpen() throws Exception {
        Activity search = search("英语");
        Activity edit = editFromSearch(search);
        ErpEnrollRun.type(edit, R.id.tx_add_course_price, "2600");
        ErpEnrollRun.tap(edit, "保存");
        Activity success = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(success, "保存成功", "课程修改成功", "课程二维码", "继续新建", "微信"));
        ErpEnrollRun.tap(success, "课程二维码");
        assertTrue(ErpEnrollRun.shows(ErpEnrollRun.follow(), "少儿英语启蒙班"));

        // The stand-in kept the new price: the form shows it when opened again.
        assertTrue(ErpEnrollRun.shows(editFromSearch(search), "2600.0"));
    }

    @Test
    public void newCourseNeedsItsNameAndIsListed() throws Exception {
        Activity edit = editFromSearch(search("英语"));
        ErpEnrollRun.tap(edit, "保存");
        ErpEnrollRun.tap(ErpEnrollRun.follow(), "继续新建");
        Activity add = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(add, "新建课程", "班课", "一对一", "请输入课程名称（20字以内）"));
        ErpEnrollRun.tap(add, "保存");
        assertEquals("请输入课程名称", ErpEnrollRun.lastToast());

        ErpEnrollRun.type(add, R.id.tx_add_course_name, "书法兴趣班");
        ErpEnrollRun.type(add, R.id.tx_add_course_times, "10");
        ErpEnrollRun.type(add, R.id.tx_add_course_people, "12");
        ErpEnrollRun.type(add, R.id.tx_add_course_price, ".");
        ErpEnrollRun.tap(add, "保存");
        assertEquals("请输入正确的价格", ErpEnrollRun.lastToast());
        ErpEnrollRun.type(add, R.id.tx_add_course_price, "800");
        ErpEnrollRun.tap(add, "保存");
        ErpEnrollRun.tapInDialog("确定");
        assertTrue(ErpEnrollRun.shows(ErpEnrollRun.follow(), "保存成功", "班课已创建，可以招生了"));
        assertTrue(ErpEnrollRun.shows(search("书法"), "书法兴趣班", "¥800.0/期（10次课）", "班课"));
        assertTrue(ErpEnrollRun.shows(ErpEnrollRun.openWorkApp(ErpEnrollRun.openMain(), "课程"), "书法兴趣班"));
    }

    @Test
    public void courseFormOpensItsRuleCategoriesAndTeachers() throws Exception {
        Activity edit = editFromSearch(search("英语"));
        ErpEnrollRun.tap(edit, "到课消课");
        assertTrue(ErpEnrollRun.shows(ErpEnrollRun.follow(), "消课规则", "请假也消课", "缺课也消课"));

        ErpEnrollRun.tap(edit, "更多信息");
        ErpEnrollRun.tap(edit, "请选择分类");
        Activity categories = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(categories, "选择分类", "语言类", "思维类"));
        ErpEnrollRun.tap(categories, "语言类");
        ErpEnrollRun.tap(categories, "确定（1）");
        ErpEnrollRun.returnTo(categories, edit);
        assertTrue(ErpEnrollRun.shows(edit, "语言类"));

        GridView grid = (GridView) edit.findViewById(R.id.tx_add_course_teacher_list_rv);
        ErpEnrollRun.tap(grid.getChildAt(1));
        Activity teachers = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(teachers, "王老师"));
        ErpEnrollRun.tap(teachers, "王老师");
        ErpEnrollRun.tap(teachers, "确定（1）");
        ErpEnrollRun.returnTo(teachers, edit);
        assertTrue(ErpEnrollRun.shows(edit, "老师（2）", "李老师", "王老师"));
    }
}
