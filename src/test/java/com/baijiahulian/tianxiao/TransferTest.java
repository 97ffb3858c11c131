package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baijiahulian.tianxiao.erp.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Transfers: rolling a student's lessons out of a course, into another one and refunding the
 * difference; and a transfer's record and detail from the enrolment certificate, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h800dp")
public class TransferTest {

    /**
     * 小红's lessons of 少儿美术周末班 (charged by the hour), from her page among the course's
     * students in 排课, rolled out into 小学奥数提高班; the difference is refunded in cash.
     */
    @Test
    public void rollingOutIntoAnotherCourseAndRefundingTheDifference() throws Exception {
        ScheduleRun.tap(CourseScheduleTest.openSchedule(), "少儿美术周末班");
        Activity course = ErpEnrollRun.follow();
        AppRun.idle(1000);
        course.findViewById(R.id.tx_activity_schedule_detail_tab_student).performClick();
        Activity students = ErpEnrollRun.follow();
        AppRun.idle(1000);
        ScheduleRun.tap(students, "小红");
        Activity student = ErpEnrollRun.follow();
        AppRun.idle(1000);
        student.findViewById(R.id.activity_course_student_detail_btn_change).performClick();
        Activity rollOut = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(rollOut, "选择转出课节", "少儿美术周末班", "老师：张老师", "已上1.5/共30", "未排25.5",
                "2024-06-01报名，剩余25.5"));
        assertFalse(ErpEnrollRun.texts(rollOut).contains("少儿英语启蒙班"));
        ErpEnrollRun.tap(rollOut, "下一步");
        assertEquals("请选择转出课节", ErpEnrollRun.lastToast());

        // Her order's 25.5 hours left and her two lessons not taken yet (1.5 hours each), at ¥60 an hour.
        rollOut.findViewById(R.id.cb_select_all).performClick();
        assertTrue(ErpEnrollRun.shows(rollOut, "转出25.5", "¥1710.00"));
        ErpEnrollRun.tap(rollOut, "下一步");
        Activity choose = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(choose, "选择转入课程", "小学奥数提高班"));
        assertFalse(ErpEnrollRun.texts(choose).contains("少儿美术周末班"));

        ErpEnrollRun.tap(choose, "小学奥数提高班");
        Activity rollIn = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(rollIn, "转班", "小学奥数提高班", "转出金额", "28.5", "¥1710.00", "确认转班"));
        ErpEnrollRun.tap(rollIn, "确认转班");
        assertTrue(ErpEnrollRun.dialogShows("确定生成转班订单吗？"));
        ErpEnrollRun.tapInDialog("确定");

        // The refund page reads back the order the stand-in made of the transfer.
        Activity refund = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(refund, "转班退费", "退费金额", "¥1560.00", "退回学员余额", "线下退费"));
        ErpEnrollRun.tap(refund, "线下退费");
        ErpEnrollRun.tap(refund, "确认退费");
        Activity detail = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(detail, "转班详情", "小红", "13600000002", "转出课程", "少儿美术周末班", "28.5课时", "¥1710.00",
                "转入课程", "小学奥数提高班", "¥150.00", "退费金额", "¥1560.00", "现金",
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        assertTrue(refund.isFinishing());
    }

    @Test
    public void aTransfersRecordAndDetailFromTheCertificate() throws Exception {
        Activity enroll = ErpEnrollRun.openWorkApp(ErpEnrollRun.openMain(), "报名");
        ErpEnrollRun.tap(enroll, "报名记录");
        Activity records = ErpEnrollRun.follow();
        ErpEnrollRun.tapMenuIcon(records, 0);
        Activity search = ErpEnrollRun.follow();
        EditText box = (EditText) search.findViewById(R.id.tx_search_et_search);
        box.setText("刘一一");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle(1000);
        ErpEnrollRun.tap(search, "刘一一");
        Activity certificate = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(certificate, "报名凭证", "少儿英语启蒙班", "转班记录"));

        ErpEnrollRun.tap(certificate, "转班记录");
        Activity record = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(record, "转班记录", "转出2次到小学奥数提高班", "剩余18次，¥1800.00"));
        ErpEnrollRun.tap(record, "转出2次到小学奥数提高班");
        Activity detail = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(detail, "转班详情", "刘一一", "转出课程", "少儿英语启蒙班", "2次", "¥200.00",
                "转入课程", "小学奥数提高班", "¥150.00", "退费金额", "¥50.00", "现金"));
    }
}
