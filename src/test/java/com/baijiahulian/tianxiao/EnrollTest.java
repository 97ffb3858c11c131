package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollTableModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppNavigator;
import unnamed.OrgEnrollRecordFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 报名 app of the work page: enrolling a student in a course and charging for it, the order's
 * certificate and the enrolment records, against the backend stand-in (its payment answers
 * unpaid).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EnrollTest {

    /** The enrolment records' search for the words. */
    private static Activity searchRecords(Activity enroll, String words) throws Exception {
        ErpEnrollRun.tap(enroll, "报名记录");
        Activity records = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(records, "待报名", "待缴费", "已完成", "全部"));
        ErpEnrollRun.tapMenuIcon(records, 0);
        Activity search = ErpEnrollRun.follow();
        EditText box = (EditText) search.findViewById(R.id.tx_search_et_search);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle(1000);
        return search;
    }

    /** The rows (student and status) that the records screen's tab of the status lists. */
    private static List<String> tabRows(Activity records, int status) throws Exception {
        AppRun.idle(1000);
        List<String> rows = new ArrayList<>();
        for (Fragment tabs : ((FragmentActivity) records).getSupportFragmentManager().getFragments()) {
            for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
                if (tab.getArguments().getInt(TXErpModelConst.EnrollRecordStatus.valueOf(-1).getStatus()) == status) {
                    for (TXEOrgEnrollTableModel row : ((OrgEnrollRecordFragment) tab).adapter.getAllData()) {
                        rows.add(row.studentName + row.status.getStatus());
                    }
                }
            }
        }
        return rows;
    }

    @Test
    public void enrolledStudentIsChargedInCashAndTheOrderIsKept() throws Exception {
        Activity enroll = ErpEnrollRun.openWorkApp(ErpEnrollRun.openMain(), "报名");
        assertTrue(ErpEnrollRun.shows(enroll, "学员姓名", "请输入学员手机号", "选择课程", "充值", "快速收费"));
        ErpEnrollRun.type(enroll, R.id.et_name, "张小明");
        ErpEnrollRun.type(enroll, R.id.et_mobile, "13700137000");
        ErpEnrollRun.tap(enroll, "选择课程");
        Activity courses = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(courses, "少儿英语启蒙班", "班课"));
        ErpEnrollRun.tap(courses, "少儿英语启蒙班");
        ErpEnrollRun.tap(courses, "确定（1）");

        Activity signUp = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(signUp, "少儿英语启蒙班", "单价", "2400.00", "购买次数", "应付：¥2400.0"));
        ErpEnrollRun.tap(signUp, "去收费");
        ErpEnrollRun.tapInDialog("确定");

        Activity charge = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(charge, "应收金额（元）", "¥2400.00", "微信扫码支付", "现金支付"));
        ErpEnrollRun.tap(charge, "现金支付");
        ErpEnrollRun.tap(charge, "确认收费");
        assertTrue(ErpEnrollRun.dialogShows("线下收款"));
        ErpEnrollRun.tapInDialog("确定");
        // The order is paid, at the price sent, today.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        Activity certificate = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(certificate, "报名凭证", "报名完成", "张小明", "13700137000", "少儿英语启蒙班", "收费时间", today));
        String shown = ErpEnrollRun.texts(certificate).toString();
        assertTrue(shown, shown.contains("课程单价, ¥2400.00") && shown.contains(", 总价, ¥2400.00") && shown.contains("实付, ¥2400.00"));
        assertTrue(((android.widget.TextView) certificate.findViewById(R.id.txe_course_cetificate_mv_pay_money).findViewById(R.id.tv_money)).getTextSize() > 0);

        // The records' 已完成 tab lists the order among the completed ones alone, the 待缴费 tab not.
        ErpEnrollRun.tap(enroll, "报名记录");
        Activity records = ErpEnrollRun.follow();
        List<String> done = tabRows(records, 1);
        assertTrue(done.toString(), done.contains("张小明已完成") && done.stream().allMatch(r -> r.endsWith("已完成")));
        assertFalse(tabRows(records, 2).contains("张小明已完成"));
        // The stand-in kept the order: the records' search finds it.
        assertTrue(ErpEnrollRun.shows(searchRecords(enroll, "张小明"), "张小明", "少儿英语启蒙班", "已完成", today));
    }

    @Test
    public void deletingADiscountedCourseTakesItsNetPriceOffTheTotal() throws Exception {
        Activity enroll = ErpEnrollRun.openWorkApp(ErpEnrollRun.openMain(), "报名");
        ErpEnrollRun.type(enroll, R.id.et_name, "张小明");
        ErpEnrollRun.type(enroll, R.id.et_mobile, "13700137000");
        ErpEnrollRun.tap(enroll, "选择课程");
        Activity courses = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(courses, "少儿英语启蒙班"));
        ErpEnrollRun.tap(courses, "少儿英语启蒙班");
        ErpEnrollRun.tap(courses, "确定（1）");
        Activity signUp = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(signUp, "应付：¥2400.0"));
        ErpEnrollRun.type(signUp, R.id.txe_cell_enroll_sign_up_preferential_tv, "80");
        assertTrue(ErpEnrollRun.shows(signUp, "应付：¥1920.0"));
        ErpEnrollRun.tap(signUp.findViewById(R.id.txe_cell_enroll_sign_up_delete_tv));
        assertTrue(ErpEnrollRun.texts(signUp).toString(), ErpEnrollRun.shows(signUp, "应付：¥0.0"));
    }

    /** The sign-up page of the course found by the words, chosen for 张小明. */
    private static Activity signUpFor(Activity enroll, String words) throws Exception {
        ErpEnrollRun.type(enroll, R.id.et_name, "张小明");
        ErpEnrollRun.type(enroll, R.id.et_mobile, "13700137000");
        ErpEnrollRun.tap(enroll, "选择课程");
        Activity courses = ErpEnrollRun.follow();
        ErpEnrollRun.type(courses, R.id.tx_activity_multi_select_search_et, words);
        assertTrue(ErpEnrollRun.shows(courses, "少儿书法班"));
        ErpEnrollRun.tap(courses, "少儿书法班");
        ErpEnrollRun.tap(courses, "确定（1）");
        return ErpEnrollRun.follow();
    }

    @Test
    public void courseWithoutAChargeTypeGetsItFromTheSupplyPage() throws Exception {
        Activity enroll = ErpEnrollRun.openWorkApp(ErpEnrollRun.openMain(), "报名");
        Activity signUp = signUpFor(enroll, "书法");
        assertTrue(ErpEnrollRun.shows(signUp, "少儿书法班", "未设置收费方式"));
        ErpEnrollRun.tap(signUp, "少儿书法班");
        Activity supply = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(supply, "补充课程信息", "收费方式", "请选择收费方式"));
        ErpEnrollRun.tap(supply, "完成");
        assertEquals("请选择收费方式", ErpEnrollRun.lastToast());

        ErpEnrollRun.tap(supply, "请选择收费方式");
        ErpEnrollRun.tapInDialog("按期收费");
        ErpEnrollRun.type(supply, R.id.txe_activity_enroll_course_add_info_course_total_fee_et, "");
        ErpEnrollRun.tap(supply, "完成");
        assertEquals("请输入正确的价格", ErpEnrollRun.lastToast());
        ErpEnrollRun.type(supply, R.id.txe_activity_enroll_course_add_info_course_total_fee_et, "1200");
        ErpEnrollRun.type(supply, R.id.txe_activity_enroll_course_add_info_course_count_et, "3.5");
        ErpEnrollRun.tap(supply, "完成");
        assertEquals("请输入正确的课次", ErpEnrollRun.lastToast());
        ErpEnrollRun.type(supply, R.id.txe_activity_enroll_course_add_info_course_count_et, "12");
        ErpEnrollRun.type(supply, R.id.txe_activity_enroll_course_add_info_course_person_count_et, "10");
        ErpEnrollRun.tap(supply, "完成");
        assertTrue(AppRun.runUntil(supply::isFinishing, 10000));
        ErpEnrollRun.returnTo(supply, signUp);
        assertTrue(ErpEnrollRun.shows(signUp, "少儿书法班", "1200.00"));

        // The stand-in kept the charge type: the course chosen again has it.
        Activity again = signUpFor(enroll, "书法");
        assertTrue(ErpEnrollRun.shows(again, "少儿书法班", "按期（12次课）", "1200.00"));
        assertFalse(ErpEnrollRun.texts(again).contains("未设置收费方式"));
    }

    @Test
    public void invalidMobileGivesTheCodesMessage() throws Exception {
        Activity enroll = ErpEnrollRun.openWorkApp(ErpEnrollRun.openMain(), "报名");
        ErpEnrollRun.type(enroll, R.id.et_name, "张小明");
        ErpEnrollRun.type(enroll, R.id.et_mobile, "1370013");
        ErpEnrollRun.tap(enroll, "选择课程");
        assertEquals("请输入正确的手机号", ErpEnrollRun.lastToast());
    }

    @Test
    public void wechatChargeOpensThePaymentPageAndItsFinishShowsTheSuccessPage() throws Exception {
        Activity enroll = ErpEnrollRun.openWorkApp(ErpEnrollRun.openMain(), "报名");
        Activity search = searchRecords(enroll, "陈小红");
        assertTrue(ErpEnrollRun.shows(search, "陈小红", "小学奥数提高班"));
        ErpEnrollRun.tap(search, "陈小红");
        Activity certificate = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(certificate, "待缴费", "陈小红", "去收费"));
        ErpEnrollRun.tap(certificate, "去收费");
        Activity charge = ErpEnrollRun.follow();
        ErpEnrollRun.tap(charge, "确认收费");
        // The payment stand-in answers unpaid: its page opens and the order stays to be paid.
        Activity payment = ErpEnrollRun.follow();
        assertTrue(payment.getIntent().getExtras().toString().contains("https://m.example.com/pay/wechat.html"));

        // The payment page reports the finished charge as its web page does (finishCharge).
        AppNavigator.openChargeFinished((android.support.v4.app.FragmentActivity) payment, 6102, "150.0");
        Activity success = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(success, "报名成功", "￥150.0", "写备注"));
    }

    @Test
    public void remoteChargeSendsTheStudentAnSms() throws Exception {
        Activity enroll = ErpEnrollRun.openWorkApp(ErpEnrollRun.openMain(), "报名");
        ErpEnrollRun.tap(searchRecords(enroll, "陈小红"), "陈小红");
        Activity certificate = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(certificate, "去收费"));
        ErpEnrollRun.tap(certificate, "去收费");
        Activity charge = ErpEnrollRun.follow();
        ErpEnrollRun.tap(charge, "发短信让学员支付");
        ErpEnrollRun.tap(charge, "确认收费");
        Activity sms = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(sms, "发送收费短信", "请输入学员手机号", "发送"));
        ErpEnrollRun.type(sms, R.id.telephone_et, "13700137002");
        ErpEnrollRun.tap(sms, "发送");
        assertTrue(AppRun.runUntil(sms::isFinishing, 10000));
        assertEquals("短信已发送", ErpEnrollRun.lastToast());
    }

    @Test
    public void studentChosenFromTheRosterFillsTheForm() throws Exception {
        Activity enroll = ErpEnrollRun.openWorkApp(ErpEnrollRun.openMain(), "报名");
        ErpEnrollRun.tap(enroll, "选择学员");
        Activity roster = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(roster, "选择学员", "刘一一", "13700137001", "陈小红"));
        ErpEnrollRun.tap(roster, "刘一一");
        ErpEnrollRun.returnTo(roster, enroll);
        assertEquals("刘一一", ((EditText) enroll.findViewById(R.id.et_name)).getText().toString());
        assertEquals("13700137001", ((EditText) enroll.findViewById(R.id.et_mobile)).getText().toString());
    }

    @Test
    public void rechargeNeedsAnAmountAndIsChargedForTheStudent() throws Exception {
        Activity enroll = ErpEnrollRun.openWorkApp(ErpEnrollRun.openMain(), "报名");
        ErpEnrollRun.tap(enroll, "充值");
        Activity student = ErpEnrollRun.follow();
        ErpEnrollRun.type(student, R.id.et_name, "刘一一");
        ErpEnrollRun.type(student, R.id.et_mobile, "13700137001");
        ErpEnrollRun.tap(student, "下一步");
        Activity setting = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(setting, "充值", "刘一一", "充值金额", "去收费"));
        ErpEnrollRun.tap(setting, "去收费");
        assertEquals("请输入充值金额", ErpEnrollRun.lastToast());

        ErpEnrollRun.type(setting, R.id.et_money, "500");
        ErpEnrollRun.tap(setting, "去收费");
        Activity charge = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(charge, "应收金额（元）", "现金支付"));
        ErpEnrollRun.tap(charge, "现金支付");
        ErpEnrollRun.tap(charge, "确认收费");
        ErpEnrollRun.tapInDialog("确定");
        assertTrue(ErpEnrollRun.shows(ErpEnrollRun.follow(), "报名凭证", "刘一一", "13700137001", "充值金额"));
    }

    @Test
    public void quitClassNeedsTheRefundAndShowsItOnTheRecord() throws Exception {
        Activity enroll = ErpEnrollRun.openWorkApp(ErpEnrollRun.openMain(), "报名");
        Activity search = searchRecords(enroll, "刘一一");
        ErpEnrollRun.tap(search, "刘一一");
        Activity certificate = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(certificate, "报名完成", "刘一一", "少儿英语启蒙班", "退班"));
        ErpEnrollRun.tap(certificate, "退班");
        Activity quit = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(quit, "少儿英语启蒙班", "剩余18次", "退费金额", "确认退班"));
        // The quit's own note is kept by the stand-in: the note page opened again shows it.
        ErpEnrollRun.tap(quit, "备注");
        Activity note = ErpEnrollRun.follow();
        ErpEnrollRun.type(note, R.id.txe_enroll_bill_remark, "家长申请退班");
        ErpEnrollRun.tap(note, "保存");
        assertTrue(AppRun.runUntil(note::isFinishing, 10000));
        assertEquals("备注已保存", ErpEnrollRun.lastToast());
        ErpEnrollRun.returnTo(note, quit);
        ErpEnrollRun.tap(quit, "备注");
        Activity noteAgain = ErpEnrollRun.follow();
        assertTrue(AppRun.runUntil(() -> "家长申请退班".equals(((EditText) noteAgain.findViewById(R.id.txe_enroll_bill_remark)).getText().toString()), 10000));
        noteAgain.finish();

        ErpEnrollRun.type(quit, R.id.txe_activity_enroll_quit_class_money, "");
        ErpEnrollRun.tap(quit, "确认退班");
        assertEquals("请输入退费金额", ErpEnrollRun.lastToast());

        ErpEnrollRun.type(quit, R.id.txe_activity_enroll_quit_class_money, "1000");
        ErpEnrollRun.tap(quit, "确认退班");
        ErpEnrollRun.tapInDialog("确定");
        // The record of the quit comes back from the stand-in with the refund entered.
        assertTrue(ErpEnrollRun.shows(ErpEnrollRun.follow(), "退班详情", "¥1000.0"));
    }

    @Test
    public void noteOfAnOrderIsSavedAndShownOnItsCertificate() throws Exception {
        Activity enroll = ErpEnrollRun.openWorkApp(ErpEnrollRun.openMain(), "报名");
        Activity search = searchRecords(enroll, "陈小红");
        ErpEnrollRun.tap(search, "陈小红");
        Activity certificate = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(certificate, "待缴费", "备注", "无备注"));
        ErpEnrollRun.tap(certificate, "编辑");
        Activity bill = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(bill, "备注", "保存", "0/200"));
        ErpEnrollRun.type(bill, R.id.txe_enroll_bill_remark, "家长要求周末上课");
        ErpEnrollRun.tap(bill, "保存");
        assertTrue(AppRun.runUntil(bill::isFinishing, 10000));
        assertEquals("备注已保存", ErpEnrollRun.lastToast());
        ErpEnrollRun.returnTo(bill, certificate);
        assertTrue(ErpEnrollRun.shows(certificate, "家长要求周末上课"));

        // The stand-in kept the note: the certificate opened again shows it.
        ErpEnrollRun.tap(search, "陈小红");
        assertTrue(ErpEnrollRun.shows(ErpEnrollRun.follow(), "家长要求周末上课"));
    }

    @Test
    public void aPictureWhoseUploadFailedIsDroppedFromTheNoteAlone() throws Exception {
        Activity enroll = ErpEnrollRun.openWorkApp(ErpEnrollRun.openMain(), "报名");
        ErpEnrollRun.tap(searchRecords(enroll, "陈小红"), "陈小红");
        Activity certificate = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(certificate, "待缴费", "备注"));
        ErpEnrollRun.tap(certificate, "编辑");
        Activity bill = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(bill, "备注", "保存"));
        AccountScreens.putPhotoInGallery();
        UiRun.click(((GridView) bill.findViewById(R.id.enroll_bill_gridview)).getChildAt(0).findViewById(R.id.txe_enroll_bill_iv));
        Activity picker = AccountScreens.pickPreviewedPhoto();
        // The server cannot be reached while the picture is sent, so its upload fails.
        AppRun.putBackendOutOfReach();
        try {
            UiRun.returnTo(bill, picker);
            assertTrue(AppRun.runUntil(() -> ShadowToast.shownToastCount() > 0, 10000));
        } finally {
            AppRun.startBackend();
        }

        View picture = ((GridView) bill.findViewById(R.id.enroll_bill_gridview)).getChildAt(0);
        UiRun.click(picture.findViewById(R.id.txe_enroll_bill_iv_del));
        ErpEnrollRun.tap(bill, "保存");
        assertTrue(AppRun.runUntil(bill::isFinishing, 10000));
        assertEquals("", UiRun.backend("/signup/getPayPicture.do", true, "signupPurchaseId", "6102")
                .getAsJsonObject("data").get("delIds").getAsString());
    }

    @Test
    public void aPictureJustPickedAndSentIsDroppedFromTheNoteAlone() throws Exception {
        Activity enroll = ErpEnrollRun.openWorkApp(ErpEnrollRun.openMain(), "报名");
        ErpEnrollRun.tap(searchRecords(enroll, "陈小红"), "陈小红");
        Activity certificate = ErpEnrollRun.follow();
        ErpEnrollRun.tap(certificate, "编辑");
        Activity bill = ErpEnrollRun.follow();
        assertTrue(ErpEnrollRun.shows(bill, "备注", "保存"));
        AccountScreens.putPhotoInGallery();
        GridView pictures = (GridView) bill.findViewById(R.id.enroll_bill_gridview);
        UiRun.click(pictures.getChildAt(0).findViewById(R.id.txe_enroll_bill_iv));
        UiRun.returnTo(bill, AccountScreens.pickPreviewedPhoto());
        assertTrue(AppRun.runUntil(() -> pictures.getChildAt(0).findViewById(R.id.tv_status).getVisibility() == View.GONE, 10000));

        UiRun.click(pictures.getChildAt(0).findViewById(R.id.txe_enroll_bill_iv_del));
        ErpEnrollRun.tap(bill, "保存");
        assertTrue(AppRun.runUntil(bill::isFinishing, 10000));
        assertEquals("", UiRun.backend("/signup/getPayPicture.do", true, "signupPurchaseId", "6102")
                .getAsJsonObject("data").get("delIds").getAsString());
    }
}
