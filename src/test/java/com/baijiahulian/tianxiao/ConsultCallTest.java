package com.baijiahulian.tianxiao;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.thirddial.TXCThirdDialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calling a clue from the clue list: the two-way call through the org's line (the stand-in places
 * it and names the line that rings), and the phone's own dialer.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1400dp")
public class ConsultCallTest {

    @Test
    public void clueIsCalledThroughTheLineOrTheDialer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        TXMainActivity main = ConsultRun.openMain();
        main.findViewById(R.id.ll_clue).performClick();
        TXConsultListActivity list = ConsultRun.openNext(TXConsultListActivity.class);
        ConsultRun.waitForTexts(list, "陈一鸣");

        // The phone's dialer, with the clue's mobile.
        ConsultRun.tap(list, "打电话");
        ConsultRun.choose(RuntimeEnvironment.getApplication().getString(R.string.txc_clue_type_call_local));
        AppRun.idle(300);
        Intent dial = AppRun.nextStarted(2000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000001", dial.getDataString());

        // The line calls the user's mobile first: a wrong one gives the code's message.
        ConsultRun.tap(list, "打电话");
        ConsultRun.choose(RuntimeEnvironment.getApplication().getString(R.string.txc_clue_type_call_record));
        AppRun.idle(500);
        DialogFragment ask = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("TXCThirdDialUtil");
        View askView = ask.getDialog().getWindow().getDecorView();
        ConsultRun.waitForTexts(list, "打电话");
        assertEquals("13800138000", ((android.widget.TextView) askView.findViewById(R.id.tv_mobile)).getText().toString());
        ConsultRun.tap(askView, "修改");
        ((EditText) askView.findViewById(R.id.et_mobile)).setText("12345");
        ConsultRun.tap(askView, "拨打");
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) askView.findViewById(R.id.et_mobile)).setText("13800138000");
        ConsultRun.tap(askView, "拨打");
        TXCThirdDialActivity call = ConsultRun.openNext(TXCThirdDialActivity.class);
        ConsultRun.waitForTexts(call, "陈一鸣", "稍后400-000-0000将来电，请接听", "取消呼叫");
    }
}
