package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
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
     * The student's page of a course is the schedule part's (TXCourseStudentDetailActivity, which
     * the course's student lists open through the bus's openCourseStudentDetail); its change button
     * opens the roll-out of 刘一一 from 少儿英语启蒙班.
     */
    @Test
    public void rollingOutIntoAnotherCourseAndRefundingTheDifference() throws Exception {
        TXMainActivity main = ErpEnrollRun.openMain();
        unnamed.Dispatcher.getBus().openCourseStudentDetail(main, 7101, 5101, 1001);
        Activity student = ErpEnrollRun.follow();
        AppRun.idle(1000);
        student.findViewById(R.id.activity_course_student_detail_btn_change).performClick();
        Activity rollOut = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(rollOut, "选择转出课节", "少儿英语启蒙班", "老师：李老师", "已上6/共24", "未排18次", "转出0次",
                "2024-05-01报名，剩余18次"));
        ErpEnrollRun.tap(rollOut, "下一步");
        assertEquals("请选择转出课节", ErpEnrollRun.lastToast());

        rollOut.findViewById(R.id.cb_select_all).performClick();
        assertTrue(ErpEnrollRun.shows(rollOut, "转出18次", "¥2000.00"));
        ErpEnrollRun.tap(rollOut, "下一步");
        Activity choose = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(choose, "选择转入课程", "小学奥数提高班"));
        assertFalse(ErpEnrollRun.texts(choose).contains("少儿英语启蒙班"));

        ErpEnrollRun.tap(choose, "小学奥数提高班");
        Activity rollIn = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(rollIn, "转班", "小学奥数提高班", "转出金额", "20次", "¥2000.00", "确认转班"));
        ErpEnrollRun.tap(rollIn, "确认转班");
        assertTrue(ErpEnrollRun.dialogShows("确定生成转班订单吗？"));
        ErpEnrollRun.tapInDialog("确定");

        // The refund page reads back the order the stand-in made of the transfer.
        Activity refund = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(refund, "转班退费", "退费金额", "¥1850.00", "退回学员余额", "线下退费"));
        ErpEnrollRun.tap(refund, "线下退费");
        ErpEnrollRun.tap(refund, "确认退费");
        Activity detail = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(detail, "转班详情"));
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
