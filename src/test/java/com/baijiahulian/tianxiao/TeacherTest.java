package com.baijiahulian.tianxiao;

import android.support.v7.app.AlertDialog;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.TXEAddTeacherActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.TXETeacherMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.TXETeacherMainSearchActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.classhour.TXETeacherCourseTimeListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.baijiahulian.tianxiao.ScheduleRun.assertShows;
import static com.baijiahulian.tianxiao.ScheduleRun.next;
import static com.baijiahulian.tianxiao.ScheduleRun.tap;
import static com.baijiahulian.tianxiao.ScheduleRun.tapPopup;
import static com.baijiahulian.tianxiao.ScheduleRun.titleAction;
import static com.baijiahulian.tianxiao.ScheduleRun.toast;
import static com.baijiahulian.tianxiao.ScheduleRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The work page's 老师 shortcut: the org's teachers from the backend stand-in, adding one (the
 * form's checks in their order: name, gender, phone, its format), the search and the teachers'
 * class hours of the month.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = ScheduleRun.PHONE)
public class TeacherTest {

    @After
    public void settle() throws Exception {
        ScheduleRun.settle();
    }

    private TXETeacherMainActivity openTeachers() throws Exception {
        TXMainActivity main = ScheduleRun.openMain();
        main.findViewById(R.id.ll_teacher).performClick();
        return next(TXETeacherMainActivity.class);
    }

    @Test
    public void listAndAddTeacher() throws Exception {
        TXETeacherMainActivity teachers = openTeachers();
        assertShows(teachers, "张老师", "陈老师", "添加于2025-08-12", "10/24");

        titleAction(teachers, 0).performClick();
        tapPopup("添加老师");
        TXEAddTeacherActivity add = next(TXEAddTeacherActivity.class);
        assertShows(add, "添加老师", "姓名", "性别", "手机号");
        tap(add, "完成");
        assertEquals("请输入老师姓名", toast());
        type(add, R.id.txe_activity_add_teacher_name_et, "王老师");
        tap(add, "完成");
        assertEquals("请选择性别", toast());
        add.findViewById(R.id.txe_activity_add_teacher_gender_rl).performClick();
        AlertDialog genders = (AlertDialog) ScheduleRun.dialog();
        genders.getListView().performItemClick(null, 1, 1);
        AppRun.idle(300);
        assertShows(add, "女");
        tap(add, "完成");
        assertEquals("请输入手机号", toast());
        type(add, R.id.txe_activity_add_teacher_phone_et, "2370000000");
        tap(add, "完成");
        assertEquals("手机号格式不正确", toast());
        type(add, R.id.txe_activity_add_teacher_phone_et, "13700000003");
        tap(add, "完成");
        AppRun.idle(1000);
        assertEquals("添加老师成功", toast());
        assertTrue(add.isFinishing());
        assertShows(teachers, "王老师");
    }

    @Test
    public void searchAndClassHours() throws Exception {
        TXETeacherMainActivity teachers = openTeachers();
        tap(teachers, "搜索老师姓名或手机号");
        TXETeacherMainSearchActivity search = next(TXETeacherMainSearchActivity.class);
        ScheduleRun.search(search, "陈");
        assertShows(search, "陈老师");
        assertFalse(ScheduleRun.texts(ScheduleRun.root(search)).contains("张老师"));
        search.finish();

        titleAction(teachers, 0).performClick();
        tapPopup("课时统计");
        TXETeacherCourseTimeListActivity hours = next(TXETeacherCourseTimeListActivity.class);
        assertShows(hours, "老师课时", "张老师", "8节 · 12小时 · 签到30人次", "陈老师");
        // The month shown is the latest one there is.
        tap(hours, ScheduleRun.texts(hours.findViewById(R.id.txe_activity_teacher_course_time_list_calendar_time)).get(0));
        hours.findViewById(R.id.txe_activity_teacher_course_time_list_arrow_right).performClick();
        assertEquals("已经是最近的月份", toast());
    }
}
