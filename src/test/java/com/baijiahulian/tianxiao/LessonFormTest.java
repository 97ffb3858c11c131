package com.baijiahulian.tianxiao;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseAllRoomListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseAllStudentListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseAllTeacherListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseScheduleDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseScheduleMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXSetLessonRepeatActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXTimeSpanListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXUpsertCourseLessonActivity;
import com.baijiahulian.tianxiao.erp.sdk.uikit.wheel.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.baijiahulian.tianxiao.ScheduleRun.assertShows;
import static com.baijiahulian.tianxiao.ScheduleRun.giveResult;
import static com.baijiahulian.tianxiao.ScheduleRun.next;
import static com.baijiahulian.tianxiao.ScheduleRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 排课 app's lesson form (a course's 添加课节): a lesson repeated weekly, and the lesson's
 * teacher and room picked among the course's and the org's.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h2000dp")
public class LessonFormTest {

    @After
    public void settle() throws Exception {
        ScheduleRun.settle();
    }

    private TXCourseScheduleDetailActivity detail;

    private TXUpsertCourseLessonActivity openForm() throws Exception {
        TXCourseScheduleMainActivity schedule = CourseScheduleTest.openSchedule();
        tap(schedule, "少儿美术周末班");
        detail = next(TXCourseScheduleDetailActivity.class);
        tap(detail, "添加课节");
        return next(TXUpsertCourseLessonActivity.class);
    }

    /** Opens the course's newest lesson (the highest 第N节; the screen is tall enough to list all). */
    private TXUpsertCourseLessonActivity openNewest() throws Exception {
        int newest = 0;
        for (String text : ScheduleRun.texts(ScheduleRun.root(detail))) {
            if (text.matches("第\\d+节")) {
                newest = Math.max(newest, Integer.parseInt(text.replaceAll("\\D", "")));
            }
        }
        tap(detail, "第" + newest + "节");
        return next(TXUpsertCourseLessonActivity.class);
    }

    /** Saves the form at 15:00-16:00 and comes back to the course's lessons. */
    private void saveAtThree(TXUpsertCourseLessonActivity form) throws Exception {
        tap(form, "上课时间");
        TXTimeSpanListActivity times = next(TXTimeSpanListActivity.class);
        tap(times, "15:00-16:00");
        giveResult(form, times);
        tap(form, "完成");
        AppRun.idle(1000);
        assertEquals("排课成功", ScheduleRun.toast());
        ScheduleRun.comeBackTo(detail);
    }

    /**
     * Repeat off at first; every week, three times, gives three lessons a week apart.
     */
    @Test
    public void lessonRepeatedWeekly() throws Exception {
        TXUpsertCourseLessonActivity form = openForm();
        tap(form, "不重复");
        TXSetLessonRepeatActivity repeat = next(TXSetLessonRepeatActivity.class);
        assertShows(repeat, "重复", "不重复");
        repeat.findViewById(R.id.set_lesson_repeat_ll_repeat).performClick();
        // Every 20 days, then every week: the week's range ends at 15.
        WheelView type = repeat.findViewById(R.id.set_lesson_repeat_wheel_type);
        WheelView interval = repeat.findViewById(R.id.set_lesson_repeat_wheel_interval);
        type.setCurrentItem(0);
        interval.setCurrentItem(19);
        type.setCurrentItem(1);
        assertShows(repeat, "每15周重复一次");
        interval.setCurrentItem(0);
        assertShows(repeat, "每1周重复一次");
        tap(repeat, "完成");
        giveResult(form, repeat);
        assertShows(form, "每1周重复", "重复次数");
        form.findViewById(R.id.activity_add_course_lesson_repeat_tv_add_time).performClick();
        form.findViewById(R.id.activity_add_course_lesson_repeat_tv_add_time).performClick();
        assertEquals("3", ((android.widget.TextView) form.findViewById(R.id.activity_add_course_lesson_repeat_tv_times)).getText().toString());
        saveAtThree(form);
        java.util.List<String> rows = ScheduleRun.texts(ScheduleRun.root(detail));
        java.util.List<String> days = new java.util.ArrayList<>();
        for (int i = 1; i < rows.size(); i++) {
            if (rows.get(i).equals("15:00-16:00")) {
                days.add(rows.get(i - 1));
            }
        }
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar day = java.util.Calendar.getInstance();
        for (int week = 0; week < 3; week++) {
            assertTrue(rows.toString(), days.contains(format.format(day.getTime())));
            day.add(java.util.Calendar.DATE, 7);
        }
    }

    /**
     * The lesson's students: one removed on the form is the one the course's students then offer,
     * picked back; another removed, the new lesson has the two left.
     */
    @Test
    public void studentsOfTheLesson() throws Exception {
        TXUpsertCourseLessonActivity form = openForm();
        android.widget.GridView grid = (android.widget.GridView) form.findViewById(R.id.activity_add_course_lesson_rv_student);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        tap(grid, "小刚");
        assertFalse(ScheduleRun.texts(grid).contains("小刚"));
        grid.getChildAt(grid.getChildCount() - 2).performClick();
        TXCourseAllStudentListActivity picker = next(TXCourseAllStudentListActivity.class);
        assertShows(picker, "全部学员", "小刚");
        assertFalse(ScheduleRun.texts(ScheduleRun.root(picker)).contains("小红"));
        tap(picker, "小刚");
        tap(picker, "确定");
        giveResult(form, picker);
        assertShows(grid, "小明", "小红", "小刚");
        // Still removing: the next tap removes the student.
        tap(grid, "小红");
        saveAtThree(form);
        TXUpsertCourseLessonActivity lesson = openNewest();
        assertShows(lesson, "小明", "小刚");
        assertFalse(ScheduleRun.texts(ScheduleRun.root(lesson)).contains("小红"));
    }

    /** The course's teacher and room come first; the org's others are picked, and the new lesson has them. */
    @Test
    public void teacherAndRoomPicked() throws Exception {
        TXUpsertCourseLessonActivity form = openForm();
        form.findViewById(R.id.activity_add_course_lesson_tv_teacher).performClick();
        TXCourseAllTeacherListActivity teachers = next(TXCourseAllTeacherListActivity.class);
        assertShows(teachers, "选择老师", "本班老师", "张老师", "机构老师", "陈老师");
        tap(teachers, "陈老师");
        assertTrue(teachers.isFinishing());
        giveResult(form, teachers);

        form.findViewById(R.id.activity_add_course_lesson_tv_room).performClick();
        TXCourseAllRoomListActivity rooms = next(TXCourseAllRoomListActivity.class);
        assertShows(rooms, "选择教室", "本班教室", "一号教室", "机构教室", "二号教室", "可容纳20人");
        tap(rooms, "二号教室");
        giveResult(form, rooms);
        assertShows(form, "陈老师", "二号教室");

        saveAtThree(form);
        assertShows(openNewest(), "15:00-16:00", "陈老师", "二号教室");
    }
}
