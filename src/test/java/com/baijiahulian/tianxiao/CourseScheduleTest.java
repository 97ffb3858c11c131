package com.baijiahulian.tianxiao;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.activity.work.TXMainAllAppActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseScheduleDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseScheduleMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseBatchEditActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseBatchManageActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseChangeTeacherActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseRoomListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseStudentListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseTeacherListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXOrgTeacherListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXSendScheduleDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXTimeSpanListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXUpsertCourseLessonActivity;
import com.baijiahulian.tianxiao.model.TXMainWorkAppModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;


import static com.baijiahulian.tianxiao.ScheduleRun.assertShows;
import static com.baijiahulian.tianxiao.ScheduleRun.next;
import static com.baijiahulian.tianxiao.ScheduleRun.tap;
import static com.baijiahulian.tianxiao.ScheduleRun.titleAction;
import static com.baijiahulian.tianxiao.ScheduleRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 排课 app, opened from all apps: the courses of both tabs from the backend stand-in, a
 * course's detail with its lessons, and adding a lesson at one of the common lesson times (the
 * form's checks first), which the detail then lists.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = ScheduleRun.PHONE)
public class CourseScheduleTest {

    @After
    public void settle() throws Exception {
        ScheduleRun.settle();
    }

    /** From the work page: 全部, then the 排课 app among all apps. */
    static TXCourseScheduleMainActivity openSchedule() throws Exception {
        TXMainActivity main = ScheduleRun.openMain();
        RecyclerView apps = (RecyclerView) main.findViewById(R.id.rv);
        assertTrue(AppRun.runUntil(() -> appCell(apps, TXMainWorkAppModel.GROUP_ALL) != null, 10000));
        appCell(apps, TXMainWorkAppModel.GROUP_ALL).performClick();
        TXMainAllAppActivity all = next(TXMainAllAppActivity.class);
        ScheduleRun.tapScrolling((RecyclerView) all.findViewById(R.id.rv), "排课");
        return next(TXCourseScheduleMainActivity.class);
    }

    private static View appCell(RecyclerView list, int groupId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            if (tag instanceof TXMainWorkAppModel && ((TXMainWorkAppModel) tag).groupId == groupId) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void coursesDetailAndAddedLesson() throws Exception {
        TXCourseScheduleMainActivity schedule = openSchedule();
        assertShows(schedule, "排课", "班课", "一对一", "少儿美术周末班", "钢琴一对一·小明");

        tap(schedule, "少儿美术周末班");
        TXCourseScheduleDetailActivity detail = next(TXCourseScheduleDetailActivity.class);
        assertShows(detail, "少儿美术周末班", "张老师", "小明、小红、小刚", "一号教室", "第1节", "第3节", "签到3/3");

        tap(detail, "添加课节");
        TXUpsertCourseLessonActivity add = next(TXUpsertCourseLessonActivity.class);
        assertShows(add, "添加课节", "张老师", "一号教室", "小明");
        tap(add, "完成");
        assertEquals("请选择上课时间", toast());

        tap(add, "上课时间");
        TXTimeSpanListActivity times = next(TXTimeSpanListActivity.class);
        assertShows(times, "常用上课时间", "15:00-16:00");
        // Turned with the add picker open: the picker, which could no longer give the screen its
        // time range, is not shown again; a tap opens one that can.
        org.robolectric.android.controller.ActivityController<TXTimeSpanListActivity> turned =
                org.robolectric.Robolectric.buildActivity(TXTimeSpanListActivity.class, times.getIntent()).setup();
        tap(titleAction(turned.get(), 0), "添加");
        assertTrue(ScheduleRun.dialog().isShowing());
        turned.recreate();
        AppRun.idle(300);
        assertFalse(ScheduleRun.dialog().isShowing());
        tap(titleAction(turned.get(), 0), "添加");
        assertTrue(ScheduleRun.dialog().isShowing());
        tap(times, "15:00-16:00");
        ScheduleRun.giveResult(add, times);
        assertShows(add, "15:00-16:00");
        tap(add, "完成");
        AppRun.idle(1000);
        assertEquals("排课成功", toast());
        assertTrue(add.isFinishing());
        ScheduleRun.comeBackTo(detail);
        assertShows(detail, "第4节", "15:00-16:00");
    }

    @Test
    public void courseTeachersStudentsAndRooms() throws Exception {
        TXCourseScheduleMainActivity schedule = openSchedule();
        tap(schedule, "少儿美术周末班");
        TXCourseScheduleDetailActivity detail = next(TXCourseScheduleDetailActivity.class);
        assertShows(detail, "张老师");

        detail.findViewById(R.id.tx_activity_schedule_detail_tab_student).performClick();
        TXECourseStudentListActivity students = next(TXECourseStudentListActivity.class);
        assertShows(students, "上课学员", "小明", "小红", "小刚", "已上1.5/已排4.5/共30");
        students.finish();

        detail.findViewById(R.id.tx_activity_schedule_detail_tab_classroom).performClick();
        TXECourseRoomListActivity rooms = next(TXECourseRoomListActivity.class);
        assertShows(rooms, "上课教室", "一号教室", "可容纳30人");
        rooms.finish();

        detail.findViewById(R.id.tx_activity_schedule_detail_tab_teacher).performClick();
        TXECourseTeacherListActivity teachers = next(TXECourseTeacherListActivity.class);
        assertShows(teachers, "上课老师", "张老师");
        titleAction(teachers, 0).performClick();
        TXOrgTeacherListActivity org = next(TXOrgTeacherListActivity.class);
        assertShows(org, "添加上课老师", "张老师", "王老师");
        tap(org, "王老师");
        tap(org, "确定");
        AppRun.idle(1000);
        assertTrue(org.isFinishing());
        ScheduleRun.comeBackTo(teachers);
        assertShows(teachers, "张老师", "王老师");
    }

    @Test
    public void batchChangeOfTheLessonsTeacher() throws Exception {
        TXCourseScheduleMainActivity schedule = openSchedule();
        tap(schedule, "少儿美术周末班");
        TXCourseScheduleDetailActivity detail = next(TXCourseScheduleDetailActivity.class);
        tap(detail, "批量处理");
        TXECourseBatchManageActivity batch = next(TXECourseBatchManageActivity.class);
        assertShows(batch, "全选", "完成", "第1节", "第3节", "批量编辑", "删除课节");
        tap(batch, "批量编辑");
        assertEquals("请先选择课节", toast());
        tap(batch, "全选");
        assertShows(batch, "已选", "取消全选");
        tap(batch, "批量编辑");
        TXECourseBatchEditActivity edit = next(TXECourseBatchEditActivity.class);
        assertShows(edit, "批量编辑", "设置课节名称", "添加学员", "修改老师", "修改上课时间");
        tap(edit, "修改老师");
        TXECourseChangeTeacherActivity teachers = next(TXECourseChangeTeacherActivity.class);
        assertShows(teachers, "修改老师", "王老师");
        tap(teachers, "王老师");
        ScheduleRun.tapDialog("确定");
        AppRun.idle(1000);

        // The lessons' teacher is the one the stand-in now holds.
        tap(detail, "第3节");
        assertShows(next(TXUpsertCourseLessonActivity.class), "王老师");
    }

    /** A course's schedule sent to one student by SMS: the student's count of sends goes up. */
    @Test
    public void sendTheScheduleToAStudent() throws Exception {
        TXCourseScheduleMainActivity schedule = openSchedule();
        tap(schedule, "少儿美术周末班");
        TXCourseScheduleDetailActivity detail = next(TXCourseScheduleDetailActivity.class);
        tap(detail, "发送课表");
        TXSendScheduleDetailActivity send = next(TXSendScheduleDetailActivity.class);
        assertShows(send, "批量发送", "老师", "学员", "张老师", "已发送1次", "已查看", "小明", "未发送");
        tap(send, "发送");
        AppRun.idle(1000);
        assertEquals("课表已发送", toast());
        send.finish();
        tap(detail, "发送课表");
        assertShows(next(TXSendScheduleDetailActivity.class), "小明", "已发送1次", "小红", "未发送");
    }
}
