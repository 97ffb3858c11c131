package com.baijiahulian.tianxiao;

import android.support.v7.widget.RecyclerView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignClassInfoActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignSearchActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignLessonActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static com.baijiahulian.tianxiao.ScheduleRun.assertShows;
import static com.baijiahulian.tianxiao.ScheduleRun.next;
import static com.baijiahulian.tianxiao.ScheduleRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The work page's 签到 app and the sign-record routes.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = ScheduleRun.PHONE)
public class SignInTest {

    @After
    public void settle() throws Exception {
        ScheduleRun.settle();
    }

    static TXESignMainActivity openSign() throws Exception {
        TXMainActivity main = ScheduleRun.openMain();
        RecyclerView apps = (RecyclerView) main.findViewById(R.id.rv);
        assertTrue(AppRun.runUntil(() -> ScheduleRun.withText(apps, "签到") != null, 10000));
        tap(apps, "签到");
        return next(TXESignMainActivity.class);
    }

    @Test
    public void signALessonOfTheDay() throws Exception {
        TXESignMainActivity sign = openSign();
        assertShows(sign, "前一天", "后一天", "少儿美术周末班", "班课", "老师：张老师 教室：一号教室", "钢琴一对一·小明");
        tap(sign, "少儿美术周末班");
        TXESignLessonActivity lesson = next(TXESignLessonActivity.class);
        assertShows(lesson, "少儿美术周末班", "第2节", "学员3人", "小明", "小红", "小刚", "出勤", "请假", "缺勤");

        tap(lesson, "小红");
        assertShows(lesson, "已选", "1");
        tap(lesson, "出勤");
        AppRun.idle(1000);
        // The lesson shows what the stand-in now holds, also when opened again.
        lesson.finish();
        sign.findViewById(R.id.txe_activity_sign_main_tv_next_day).performClick();
        sign.findViewById(R.id.txe_activity_sign_main_tv_previous_day).performClick();
        assertShows(sign, "已签到01/03人");
        tap(sign, "少儿美术周末班");
        assertShows(next(TXESignLessonActivity.class), "小红", "出勤（1）");
    }

    /**
     * The web pages' sign-record routes export the record of a course or a student: the address
     * is asked for, and the export is sent for it.
     */
    @Test
    public void courseAndStudentSignRecordRoutes() throws Exception {
        TXMainActivity main = ScheduleRun.openMain();
        unnamed.AppNavigator.openCourseSignRecord(main, 7001L, "少儿美术周末班");
        exportTo("wang@example.com");
        unnamed.AppNavigator.openStudentSignRecord(main, 7501L, "小明");
        exportTo("wang@example.com");
    }

    private static void exportTo(String address) throws Exception {
        AppRun.idle(300);
        android.view.View dialog = ScheduleRun.dialog().getWindow().getDecorView();
        assertShows(dialog, "导出到邮箱", "请输入接收Excel的邮箱");
        ((android.widget.EditText) ScheduleRun.withText(dialog, "请输入接收Excel的邮箱")).setText(address);
        ScheduleRun.tapDialog("导出");
        AppRun.idle(800);
        assertEquals("导出成功，请查收邮件", ScheduleRun.toast());
    }

    /** The search finds courses by their names and by their students' names, and opens one. */
    @Test
    public void searchToTheClassesSignPage() throws Exception {
        TXESignMainActivity sign = openSign();
        tap(sign, "搜索课程或学员");
        TXESignSearchActivity search = next(TXESignSearchActivity.class);
        ScheduleRun.search(search, "小红");
        assertShows(search, "学员姓名包含“小红”", "少儿美术周末班");
        ScheduleRun.search(search, "钢琴");
        assertShows(search, "课程名称包含“钢琴”", "钢琴一对一·小明");
        tap(search, "钢琴一对一·小明");
        TXESignClassInfoActivity info = next(TXESignClassInfoActivity.class);
        assertShows(info, "班级签到", "钢琴一对一·小明", "陈老师", "二号教室");
    }
}
