package com.baijiahulian.tianxiao;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.dashboard.TXRecruitStudentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The 数据 tab's recruit page: the stand-in's students by stage, each stage's total, and a
 * consulted student's clue opened from its row.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1400dp")
public class RecruitStudentTest {

    @Test
    public void stagesListTheirStudents() throws Exception {
        TXMainActivity main = ConsultRun.openMain();
        main.findViewById(R.id.tx_main_rl_dashboard).performClick();
        AppRun.idle(1000);
        main.findViewById(R.id.txc_dashboard_layout).performClick();
        TXRecruitStudentActivity recruit = ConsultRun.openNext(TXRecruitStudentActivity.class);
        ConsultRun.waitForTexts(recruit, "本月招生", "到访学员", "咨询学员", "意向学员", "报名学员",
                "1个到访学员", "李思彤");

        ConsultRun.tap(recruit, "咨询学员");
        ConsultRun.waitForTexts(recruit, "1个咨询学员", "陈一鸣");
        ConsultRun.tap(recruit, "陈一鸣");
        ConsultRun.waitForTexts(ConsultRun.openNext(TXConsultInfoActivity.class), "陈一鸣", "来源：400电话");
    }
}
