package com.baijiahulian.tianxiao;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseScheduleDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseTeacherDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseScheduleMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseRoomListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseStudentListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseTeacherListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXOrgRoomListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXOrgStudentListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXSearchCourseActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXSendScheduleBatchSelectPersonActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXSendScheduleDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.classhour.TXETeacherCourseTimeListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.TXETeacherMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.teacher.classhour.TXTeacherClassHourActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.baijiahulian.tianxiao.ScheduleRun.assertShows;
import static com.baijiahulian.tianxiao.ScheduleRun.next;
import static com.baijiahulian.tianxiao.ScheduleRun.tap;
import static com.baijiahulian.tianxiao.ScheduleRun.tapDialog;
import static com.baijiahulian.tianxiao.ScheduleRun.titleAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The 排课 app's search, the schedule sent to the persons picked, a course's student and teacher, a
 * student and a room of the org added to a course; and a teacher's class hours of the month from the 老师 shortcut.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = ScheduleRun.PHONE)
public class ScheduleMoreTest {

    @After
    public void settle() throws Exception {
        ScheduleRun.settle();
    }

    /** The search finds a course by its name and opens it. */
    @Test
    public void searchOpensTheCourse() throws Exception {
        TXCourseScheduleMainActivity schedule = CourseScheduleTest.openSchedule();
        titleAction(schedule, 0).performClick();
        TXSearchCourseActivity search = next(TXSearchCourseActivity.class);
        assertShows(search, "搜索课程名称");
        ScheduleRun.search(search, "钢琴");
        assertShows(search, "钢琴一对一·小明");
        assertFalse(ScheduleRun.texts(ScheduleRun.root(search)).contains("少儿美术周末班"));
        tap(search, "钢琴一对一·小明");
        assertShows(next(TXCourseScheduleDetailActivity.class), "钢琴一对一·小明", "陈老师", "二号教室");
    }

    /**
     * The persons with a mobile who have not seen the schedule come picked; one of them unpicked,
     * it is sent to the other, who has one send more when the schedule's page is opened again.
     */
    @Test
    public void scheduleSentToThePersonsPicked() throws Exception {
        TXCourseScheduleMainActivity schedule = CourseScheduleTest.openSchedule();
        tap(schedule, "少儿美术周末班");
        TXCourseScheduleDetailActivity detail = next(TXCourseScheduleDetailActivity.class);
        tap(detail, "发送课表");
        TXSendScheduleDetailActivity send = next(TXSendScheduleDetailActivity.class);
        tap(send, "批量发送");
        TXSendScheduleBatchSelectPersonActivity persons = next(TXSendScheduleBatchSelectPersonActivity.class);
        assertShows(persons, "已选2人", "老师", "张老师", "已查看", "学员", "小明", "未发送", "小刚", "没有手机号", "发送");
        // 张老师 is not picked, so not all are: the button picks all rather than dropping all.
        assertEquals("全选", ((android.widget.TextView) persons.findViewById(R.id.txe_activity_tv_all)).getText().toString());
        tap(persons, "小明");
        assertShows(persons, "已选1人", "全选");
        tap(persons, "发送");
        tapDialog("确定");
        AppRun.idle(1000);
        send.finish();
        tap(detail, "发送课表");
        java.util.List<String> rows = ScheduleRun.texts(ScheduleRun.root(next(TXSendScheduleDetailActivity.class)));
        assertEquals(rows.toString(), "未发送", rows.get(rows.indexOf("小明") + 1));
        assertEquals(rows.toString(), "已发送1次", rows.get(rows.indexOf("小红") + 1));
    }

    /** A student of the org picked on the course's student list joins the course (a screen tall enough to list all). */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void orgStudentAddedToTheCourse() throws Exception {
        TXCourseScheduleMainActivity schedule = CourseScheduleTest.openSchedule();
        tap(schedule, "少儿美术周末班");
        TXCourseScheduleDetailActivity detail = next(TXCourseScheduleDetailActivity.class);
        detail.findViewById(R.id.tx_activity_schedule_detail_tab_student).performClick();
        TXECourseStudentListActivity students = next(TXECourseStudentListActivity.class);
        titleAction(students, 0).performClick();
        TXOrgStudentListActivity org = next(TXOrgStudentListActivity.class);
        assertShows(org, "添加学员", "李雷");
        tap(org, "李雷");
        tap(org, "确定（1）");
        tapDialog("确定");
        AppRun.idle(1000);
        assertEquals("添加学员成功", ScheduleRun.toast());
        ScheduleRun.comeBackTo(students);
        assertShows(students, "小明", "李雷");
    }

    /** A student of the course: his hours, tuition left and signs of the course's lessons. */
    @Test
    public void courseStudentsDetail() throws Exception {
        TXCourseScheduleMainActivity schedule = CourseScheduleTest.openSchedule();
        tap(schedule, "少儿美术周末班");
        TXCourseScheduleDetailActivity detail = next(TXCourseScheduleDetailActivity.class);
        detail.findViewById(R.id.tx_activity_schedule_detail_tab_student).performClick();
        TXECourseStudentListActivity students = next(TXECourseStudentListActivity.class);
        tap(students, "小红");
        TXCourseStudentDetailActivity student = next(TXCourseStudentDetailActivity.class);
        assertShows(student, "学员详情", "小红", "13600000002", "少儿美术周末班", "已上1.5小时/共30小时", "剩余学费：1710.00元",
                "已签到1节，共3节", "第1节", "出勤", "课消90.00元", "第2节", "未签到", "课消0.00元", "排课", "转班", "退班");
    }

    /** A teacher of the course: his mobile and the course's lessons, each with its day and time. */
    @Test
    public void courseTeachersDetail() throws Exception {
        TXCourseScheduleMainActivity schedule = CourseScheduleTest.openSchedule();
        tap(schedule, "少儿美术周末班");
        TXCourseScheduleDetailActivity detail = next(TXCourseScheduleDetailActivity.class);
        detail.findViewById(R.id.tx_activity_schedule_detail_tab_teacher).performClick();
        TXECourseTeacherListActivity teachers = next(TXECourseTeacherListActivity.class);
        tap(teachers, "张老师");
        assertShows(next(TXCourseTeacherDetailActivity.class), "老师信息", "张老师", "13700000001", "第1节", "10:00-11:30");
    }

    /** A room of the org, picked from the course's rooms' add, becomes one of them. */
    @Test
    public void orgRoomAddedToTheCourse() throws Exception {
        TXCourseScheduleMainActivity schedule = CourseScheduleTest.openSchedule();
        tap(schedule, "少儿美术周末班");
        TXCourseScheduleDetailActivity detail = next(TXCourseScheduleDetailActivity.class);
        detail.findViewById(R.id.tx_activity_schedule_detail_tab_classroom).performClick();
        TXECourseRoomListActivity rooms = next(TXECourseRoomListActivity.class);
        assertShows(rooms, "1", "间教室", "一号教室");
        titleAction(rooms, 0).performClick();
        TXOrgRoomListActivity org = next(TXOrgRoomListActivity.class);
        assertShows(org, "二号教室", "可容纳20人");
        tap(org, "二号教室");
        tap(org, "确定");
        AppRun.idle(1000);
        ScheduleRun.comeBackTo(rooms);
        assertShows(rooms, "2", "一号教室", "二号教室");
    }

    /** A teacher of the month's class hours: the courses taught, with their lessons and signs. */
    @Test
    public void teachersClassHours() throws Exception {
        com.baijiahulian.tianxiao.activity.TXMainActivity main = ScheduleRun.openMain();
        main.findViewById(R.id.ll_teacher).performClick();
        TXETeacherMainActivity teachers = next(TXETeacherMainActivity.class);
        titleAction(teachers, 0).performClick();
        ScheduleRun.tapPopup("课时统计");
        TXETeacherCourseTimeListActivity hours = next(TXETeacherCourseTimeListActivity.class);
        tap(hours, "张老师");
        TXTeacherClassHourActivity one = next(TXTeacherClassHourActivity.class);
        assertShows(one, "张老师的课时", "8节", "12.0小时", "30人次", "少儿美术周末班", "小学奥数提高班");
    }
}
