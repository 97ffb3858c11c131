package com.baijiahulian.tianxiao;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseScheduleDetailActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseScheduleMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXEBatchManageAddStudentActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXEBatchManageDelStudentActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseBatchAddLessonTitleActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseBatchEditActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseBatchManageActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseChangeRoomActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXECourseChangeTimeActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXUpsertCourseLessonActivity;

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
import static com.baijiahulian.tianxiao.ScheduleRun.toast;
import static org.junit.Assert.assertEquals;

/**
 * The 排课 app's batch edit of a course's lessons (批量处理, all lessons picked): their name, their
 * students removed and added, their room and their time; each shows in the lessons afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = ScheduleRun.PHONE)
public class CourseBatchTest {

    @After
    public void settle() throws Exception {
        ScheduleRun.settle();
    }

    private TXCourseScheduleDetailActivity detail;

    /** The batch edit of all the lessons of 少儿美术周末班, its item with the word opened. */
    private <T extends android.app.Activity> T openBatchEdit(String item, Class<T> type) throws Exception {
        if (detail == null) {
            TXCourseScheduleMainActivity schedule = CourseScheduleTest.openSchedule();
            tap(schedule, "少儿美术周末班");
            detail = next(TXCourseScheduleDetailActivity.class);
        }
        tap(detail, "批量处理");
        TXECourseBatchManageActivity batch = next(TXECourseBatchManageActivity.class);
        tap(batch, "全选");
        tap(batch, "批量编辑");
        TXECourseBatchEditActivity edit = next(TXECourseBatchEditActivity.class);
        tap(edit, item);
        return next(type);
    }

    /** The lesson with the word, opened from the course's lessons. */
    private TXUpsertCourseLessonActivity openLesson(String word) throws Exception {
        ScheduleRun.comeBackTo(detail);
        tap(detail, word);
        return next(TXUpsertCourseLessonActivity.class);
    }

    /** An empty name gives the page's message; the name given shows in the lessons. */
    @Test
    public void lessonsNamed() throws Exception {
        TXECourseBatchAddLessonTitleActivity title = openBatchEdit("设置课节名称", TXECourseBatchAddLessonTitleActivity.class);
        assertShows(title, "设置课节名称", "请输入课节名称");
        tap(title, "完成");
        assertEquals("请输入课节名称", toast());
        ScheduleRun.type(title, R.id.txe_activity_course_add_lesson_title_tv, "色彩练习");
        tap(title, "完成");
        tapDialog("确定");
        AppRun.idle(1000);
        assertShows(openLesson("第3节"), "色彩练习");
    }

    /** A student removed from all the lessons, then added back to them. */
    @Test
    public void studentRemovedAndAdded() throws Exception {
        TXEBatchManageDelStudentActivity remove = openBatchEdit("删除学员", TXEBatchManageDelStudentActivity.class);
        assertShows(remove, "删除学员", "小明", "小红");
        tap(remove, "确定");
        assertEquals("请先选择学员", toast());
        tap(remove, "小红");
        tap(remove, "确定");
        tapDialog("确定");
        AppRun.idle(1000);
        ScheduleRun.comeBackTo(detail);
        assertShows(detail, "签到0/2");

        TXEBatchManageAddStudentActivity add = openBatchEdit("添加学员", TXEBatchManageAddStudentActivity.class);
        assertShows(add, "全部学员", "小红");
        tap(add, "小红");
        tap(add, "确定");
        tapDialog("确定");
        AppRun.idle(1000);
        assertShows(openLesson("第3节"), "小明", "小红", "小刚");
    }

    /** The lessons moved to the org's other room and to a common lesson time. */
    @Test
    public void roomAndTimeChanged() throws Exception {
        TXECourseChangeRoomActivity rooms = openBatchEdit("修改教室", TXECourseChangeRoomActivity.class);
        assertShows(rooms, "修改教室", "本班教室", "机构教室", "二号教室");
        tap(rooms, "二号教室");
        tapDialog("确定");
        AppRun.idle(1000);

        TXECourseChangeTimeActivity times = openBatchEdit("修改上课时间", TXECourseChangeTimeActivity.class);
        assertShows(times, "修改时间", "10:00-11:30", "15:00-16:00");
        tap(times, "15:00-16:00");
        tapDialog("确定");
        AppRun.idle(1000);
        assertShows(openLesson("第3节"), "15:00-16:00", "二号教室");
    }
}
