package com.baijiahulian.tianxiao;

import com.baijiahulian.stub.server.BackendStandIn;
import com.baijiahulian.tianxiao.account.sdk.ui.security.TXAPayPasswordSettingActivity;
import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.person.sdk.ui.TXPSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Setting the pay password from the "我" tab's settings, against the backend stand-in: the screen
 * asks the stand-in for a code as it opens, the code and the new password are saved; the code's
 * and password's formats and a wrong code get their messages.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayPasswordTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
    }

    private static TXAPayPasswordSettingActivity openScreen() throws Exception {
        TXMainActivity main = AccountScreens.openMain("13800138000", "tx123456");
        AccountScreens.openMeTab(main);
        main.findViewById(R.id.rl_setting).performClick();
        TXPSettingActivity settings = AccountScreens.next(TXPSettingActivity.class);
        AccountScreens.tap(settings, "支付密码");
        TXAPayPasswordSettingActivity screen = AccountScreens.next(TXAPayPasswordSettingActivity.class);
        assertTrue(AccountScreens.texts(screen).toString(), AccountScreens.shows(screen, "设置支付密码", "请输入验证码",
                "请输入6位数字支付密码", "保存"));
        AppRun.idle(500);
        return screen;
    }

    @Test
    public void payPasswordIsSaved() throws Exception {
        TXAPayPasswordSettingActivity screen = openScreen();
        AccountScreens.type(screen, R.id.et_code, BackendStandIn.sentCode("13800138000"));
        AccountScreens.type(screen, R.id.et_password, "246810");
        AccountScreens.tap(screen, "保存");
        assertTrue(AccountScreens.toasted("支付密码修改成功"));
        AppRun.idle(1200);
        assertTrue(screen.isFinishing());
        String kept = AccountScreens.backend("/app/tx/paypwd/getPayPwdList.json");
        assertTrue(kept, kept.contains("\"password\":246810"));
    }

    @Test
    public void codeAndPasswordAreChecked() throws Exception {
        TXAPayPasswordSettingActivity screen = openScreen();
        String[][] cases = {{"", "246810", "请输入验证码"}, {"12a4", "246810", "验证码须为4位数字"},
                {"1234", "", "请输入新密码"}, {"1234", "2468", "支付密码须为6位数字"}};
        for (String[] c : cases) {
            AccountScreens.type(screen, R.id.et_code, c[0]);
            AccountScreens.type(screen, R.id.et_password, c[1]);
            AccountScreens.tap(screen, "保存");
            assertEquals(c[2], AccountScreens.lastToast());
        }
        String sent = BackendStandIn.sentCode("13800138000");
        AccountScreens.type(screen, R.id.et_code, "0000".equals(sent) ? "1111" : "0000");
        AccountScreens.type(screen, R.id.et_password, "246810");
        AccountScreens.tap(screen, "保存");
        assertTrue(AccountScreens.toasted("验证码错误"));
    }
}
