package com.baijiahulian.tianxiao;

import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignBatchActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignBatchSelectLessonActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignCalendarActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignClassInfoActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignFastActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignLessonActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignRemarkActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignStudentListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignStudentSearchActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignSuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.Calendar;

import static com.baijiahulian.tianxiao.ScheduleRun.assertShows;
import static com.baijiahulian.tianxiao.ScheduleRun.next;
import static com.baijiahulian.tianxiao.ScheduleRun.tap;
import static com.baijiahulian.tianxiao.ScheduleRun.tapDialog;
import static com.baijiahulian.tianxiao.ScheduleRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 签到 app beyond signing a lesson: another day picked in the calendar, a student found by the
 * lesson's search, the class page (a lesson's 查看班级) with the fast sign of the class's next
 * lesson and the batch sign of several lessons, and a student's sign remark from a lesson's sign
 * student list.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = ScheduleRun.PHONE)
public class SignLessonsTest {

    @After
    public void settle() throws Exception {
        ScheduleRun.settle();
    }

    /** A day a week from today picked in the calendar: the page shows that day's lessons. */
    @Test
    public void anotherDayFromTheCalendar() throws Exception {
        TXESignMainActivity sign = SignInTest.openSign();
        sign.findViewById(R.id.txe_activity_sign_main_rl_current_day).performClick();
        TXESignCalendarActivity calendar = next(TXESignCalendarActivity.class);
        assertShows(calendar, "日历");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 7);
        ScheduleRun.tapDay(calendar, day);
        assertTrue(calendar.isFinishing());
        ScheduleRun.giveResult(sign, calendar);
        assertShows(sign, new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), "少儿美术周末班", "10:00");
        assertFalse(ScheduleRun.texts(ScheduleRun.root(sign)).contains("钢琴一对一·小明"));
    }

    /** The lesson's search finds a student by name; the pick comes back to the lesson. */
    @Test
    public void studentFoundByTheLessonsSearch() throws Exception {
        TXESignLessonActivity lesson = openLesson();
        tap(lesson, "搜索学员姓名");
        TXESignStudentSearchActivity search = next(TXESignStudentSearchActivity.class);
        ScheduleRun.search(search, "小红");
        assertShows(search, "小红");
        assertFalse(ScheduleRun.texts(ScheduleRun.root(search)).contains("小刚"));
        tap(search.findViewById(R.id.txe_fragment_sign_student_search_lv), "小红");
        assertTrue(search.isFinishing());
        ScheduleRun.giveResult(lesson, search);
        assertShows(lesson, "小红");
    }

    /** Today's lesson of 少儿美术周末班 from the 签到 app. */
    private static TXESignLessonActivity openLesson() throws Exception {
        TXESignMainActivity sign = SignInTest.openSign();
        tap(sign, "少儿美术周末班");
        return next(TXESignLessonActivity.class);
    }

    private static TXESignClassInfoActivity openClass() throws Exception {
        TXESignLessonActivity lesson = openLesson();
        ScheduleRun.titleAction(lesson, 0).performClick();
        TXESignClassInfoActivity info = next(TXESignClassInfoActivity.class);
        assertShows(info, "班级签到", "批量签到", "快速签到", "第1节", "已签到03/03人");
        return info;
    }

    /**
     * The fast sign of an hourly course asks for the duration first; its student signed present,
     * the remarks skipped, it signs the course's next lesson (today's), which the class page then
     * lists as signed.
     */
    @Test
    public void fastSignTheNextLesson() throws Exception {
        TXESignMainActivity sign = SignInTest.openSign();
        tap(sign, "钢琴一对一·小明");
        ScheduleRun.titleAction(next(TXESignLessonActivity.class), 0).performClick();
        TXESignClassInfoActivity info = next(TXESignClassInfoActivity.class);
        assertShows(info, "钢琴一对一·小明", "快速签到", "第1节", "已签到00/01人");
        tap(info, "快速签到");
        TXESignFastActivity fast = next(TXESignFastActivity.class);
        assertShows(fast, "钢琴一对一·小明", "签到时长", "小明");
        tap(fast, "下一步");
        assertEquals("请选择签到时长", toast());

        tap(fast, "选择签到时长");
        tapDialog("确定");
        assertShows(fast, "1小时");
        tap(fast, "小明");
        tap(fast, "出勤");
        assertShows(fast, "出勤（1）");
        tap(fast, "下一步");
        AppRun.idle(1000);
        TXESignStudentListActivity remarks = next(TXESignStudentListActivity.class);
        assertShows(remarks, "添加本次签到备注", "小明", "出勤");
        tap(remarks, "下一步");
        tapDialog("确定");
        TXESignSuccessActivity success = next(TXESignSuccessActivity.class);
        assertShows(success, "签到成功", "签到1小时", "上课开始时间", "15:00", "下课时间", "16:00", "二号教室", "陈老师");
        // Turned with the start time's picker open: the picker, which could no longer give the
        // screen its time, is not shown again; a tap opens one that can.
        org.robolectric.android.controller.ActivityController<TXESignSuccessActivity> turned =
                org.robolectric.Robolectric.buildActivity(TXESignSuccessActivity.class, success.getIntent()).setup();
        tap(turned.get(), "15:00");
        assertTrue(ScheduleRun.dialog().isShowing());
        turned.recreate();
        AppRun.idle(300);
        assertFalse(ScheduleRun.dialog().isShowing());
        tap(turned.get(), "15:00");
        assertTrue(ScheduleRun.dialog().isShowing());
        tap(success, "完成");
        assertTrue(success.isFinishing());

        ScheduleRun.comeBackTo(info);
        info.onRefresh();
        AppRun.idle(800);
        assertShows(info, "已签到01/01人");
    }

    /** Two lessons picked (none picked gives the page's message) and their students signed together. */
    @Test
    public void batchSignTwoLessons() throws Exception {
        TXESignClassInfoActivity info = openClass();
        tap(info, "批量签到");
        tapDialog("确定");
        TXESignBatchSelectLessonActivity pick = next(TXESignBatchSelectLessonActivity.class);
        tap(pick, "下一步");
        assertEquals("请先选择要签到的课节", toast());
        tap(pick, "第2节");
        tap(pick, "第3节");
        assertShows(pick, "已选2节");
        tap(pick, "下一步");
        TXESignBatchActivity batch = next(TXESignBatchActivity.class);
        assertShows(batch, "第2-3节，共2节", "3名学员上全部课节，0名学员上部分课节", "小明", "小红", "小刚");
        tap(batch, "下一步");
        assertEquals("请先设置学员的签到状态再提交", toast());
        tap(batch, "小红");
        tap(batch, "请假");
        tap(batch, "其余签为出勤");
        tapDialog("确定");
        tap(batch, "下一步");
        tapDialog("确定");
        AppRun.idle(1000);
        assertShows(next(TXESignStudentListActivity.class), "小红", "请假");

        // The lessons hold the signs: the class page and today's lesson show them.
        ScheduleRun.comeBackTo(info);
        info.onRefresh();
        AppRun.idle(800);
        java.util.List<String> rows = ScheduleRun.texts(ScheduleRun.root(info));
        assertEquals("已签到03/03人", rows.get(rows.indexOf("第2节") - 1));
    }

    /** A student's sign changed to 请假 with a remark on the remark page; the lesson holds both. */
    @Test
    public void remarkFromTheSignStudentList() throws Exception {
        TXESignMainActivity sign = SignInTest.openSign();
        tap(sign, "少儿美术周末班");
        TXESignLessonActivity lesson = next(TXESignLessonActivity.class);
        lesson.findViewById(R.id.txe_activity_sign_lesson_iv_student_list).performClick();
        TXESignStudentListActivity list = next(TXESignStudentListActivity.class);
        assertShows(list, "签到学员", "搜索学员姓名", "小明", "小红", "未签到");
        tap(list, "小红");
        TXESignRemarkActivity remark = next(TXESignRemarkActivity.class);
        assertShows(remark, "小红", "签到状态", "出勤", "缺勤", "请假", "写下本次签到的备注", "0/500");
        remark.findViewById(R.id.txe_activity_sign_remark_rb_leave).performClick();
        ScheduleRun.type(remark, R.id.txe_activity_sign_remark_et_remark, "发烧在家");
        remark.findViewById(R.id.txe_activity_sign_remark_sb_send_to_student).performClick();
        assertShows(remark, "4/500");
        tap(remark, "完成");
        AppRun.idle(1000);
        assertEquals("备注已保存", toast());
        ScheduleRun.giveResult(list, remark);
        assertShows(list, "小红", "请假", "发烧在家");

        list.finish();
        lesson.finish();
        tap(sign, "少儿美术周末班");
        next(TXESignLessonActivity.class).findViewById(R.id.txe_activity_sign_lesson_iv_student_list).performClick();
        TXESignStudentListActivity again = next(TXESignStudentListActivity.class);
        assertShows(again, "请假", "发烧在家");
        // The remark was sent to the student too, and the switch still shows it.
        tap(again, "小红");
        assertTrue(((com.baijiahulian.tianxiao.views.TXFakeSwitchButton) next(TXESignRemarkActivity.class)
                .findViewById(R.id.txe_activity_sign_remark_sb_send_to_student)).isOpen());
    }
}
