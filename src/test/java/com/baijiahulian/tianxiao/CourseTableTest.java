package com.baijiahulian.tianxiao;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseScheduleDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseScheduleMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXUpsertCourseLessonActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.coursetable.TXCourseTableActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.coursetable.TXECourseTableSearchClassActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.coursetable.TXECourseTableSelectCourseActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.coursetable.TXEWeekCalendarActivity;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The work page's 课表 app: the week's lessons from the backend stand-in drawn in the week view,
 * another week picked in the calendar and shown; and choosing a course for a lesson, by its tab or by the
 * search.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = ScheduleRun.PHONE)
public class CourseTableTest {

    @After
    public void settle() throws Exception {
        ScheduleRun.settle();
    }

    @Test
    public void weekAndAnotherWeekFromTheCalendar() throws Exception {
        TXMainActivity main = ScheduleRun.openMain();
        RecyclerView apps = (RecyclerView) main.findViewById(R.id.rv);
        assertTrue(AppRun.runUntil(() -> ScheduleRun.withText(apps, "课表") != null, 10000));
        tap(apps, "课表");
        TXCourseTableActivity table = next(TXCourseTableActivity.class);
        View week = table.findViewById(R.id.activity_course_table_weekview);
        // Today's 10:00 lesson, in the hours the week view shows first.
        assertTrue(AppRun.runUntil(() -> ScheduleRun.drawnTexts(week).contains("少儿美术周末班"), 5000));
        assertTrue(ScheduleRun.drawnTexts(week).contains("今天"));
        assertShows(table, "课程类型", "老师", "教室", "导出");
        // 课程类型 一对一 leaves the class course out of the week.
        tap(table, "课程类型");
        tap(org.robolectric.Shadows.shadowOf(table.getApplication()).getLatestPopupWindow().getContentView(), "一对一");
        assertTrue(AppRun.runUntil(() -> !ScheduleRun.drawnTexts(week).contains("少儿美术周末班"), 3000));

        table.findViewById(R.id.txe_course_table_select_time_tv).performClick();
        TXEWeekCalendarActivity calendar = next(TXEWeekCalendarActivity.class);
        assertShows(calendar, "日历");
        // The month shown is this month; a day a week from today is tapped in it (or in the next).
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 7);
        ScheduleRun.tapDay(calendar, day);
        assertTrue(calendar.isFinishing());
        ScheduleRun.giveResult(table, calendar);
        // The week of that day (Monday to Sunday) is the one shown.
        Calendar sunday = (Calendar) day.clone();
        sunday.add(Calendar.DATE, 6 - (day.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        assertShows(table, new java.text.SimpleDateFormat("MM月dd日").format(sunday.getTime()));
        assertFalse(ScheduleRun.drawnTexts(week).contains("今天"));
    }

    @Test
    public void chooseCourseByTabAndBySearch() throws Exception {
        TXCourseScheduleMainActivity schedule = CourseScheduleTest.openSchedule();
        tap(schedule, "少儿美术周末班");
        TXCourseScheduleDetailActivity detail = next(TXCourseScheduleDetailActivity.class);
        tap(detail, "添加课节");
        TXUpsertCourseLessonActivity add = next(TXUpsertCourseLessonActivity.class);
        add.findViewById(R.id.activity_add_course_lesson_rl_course_name).performClick();
        TXECourseTableSelectCourseActivity select = next(TXECourseTableSelectCourseActivity.class);
        assertShows(select, "选择课程", "班课", "一对一", "少儿美术周末班");

        ScheduleRun.titleAction(select, 0).performClick();
        TXECourseTableSearchClassActivity search = next(TXECourseTableSearchClassActivity.class);
        ScheduleRun.search(search, "钢琴");
        assertShows(search, "钢琴一对一·小明");
        assertFalse(ScheduleRun.texts(ScheduleRun.root(search)).contains("少儿美术周末班"));
        tap(search, "钢琴一对一·小明");
        assertTrue(search.isFinishing());
        ScheduleRun.giveResult(select, search);
        assertTrue(select.isFinishing());
        ScheduleRun.giveResult(add, select);
        assertShows(add, "钢琴一对一·小明");
    }
}
