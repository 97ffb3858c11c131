package com.baijiahulian.tianxiao;

import android.app.Dialog;
import android.content.Intent;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.ui.TXFragmentContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The 数据 tab's dashboard: its header's counts and the stand-in's entries in words; an entry
 * opens its page, and the weixin entry without a verified weixin account gives the code's
 * message.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1400dp")
public class DashboardTest {

    @Test
    public void entriesOpenTheirPagesAndWeixinAsksForABinding() throws Exception {
        TXMainActivity main = ConsultRun.openMain();
        main.findViewById(R.id.tx_main_rl_dashboard).performClick();
        ConsultRun.waitForTexts(main, "咨询学员：-", "到访学员：-", "报名学员：-", "招生数据", "续费数据", "微信粉丝", "线索数据");

        ConsultRun.tap(main, "线索数据");
        Intent page = AppRun.nextStarted(2000);
        assertEquals(TXFragmentContainerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.example.com/dashboard/clue",
                page.getBundleExtra("fragment_class_args").getString("url"));

        ConsultRun.tap(main, "微信粉丝");
        AppRun.idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("[绑定已认证的微信公众号后才能查看, 我知道了]",
                ConsultRun.texts(dialog.getWindow().getDecorView()).toString());
        ConsultRun.tap(dialog.getWindow().getDecorView(), "我知道了");
        assertFalse(dialog.isShowing());
    }
}
