package com.baijiahulian.tianxiao;

import android.content.Intent;

import com.baijiahulian.stub.server.BackendStandIn;
import com.baijiahulian.tianxiao.account.sdk.ui.login.TXALoginActivity;
import com.baijiahulian.tianxiao.account.sdk.ui.login.TXALoginGuideActivity;
import com.baijiahulian.tianxiao.account.sdk.ui.security.TXARetrievePasswordActivity;
import com.baijiahulian.tianxiao.activity.TXMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Retrieving a password from the login screen, against the backend stand-in: the mobile, the
 * code the stand-in sends to it, the new password, then logging in with it; a wrong, missing code
 * or an empty password gets its message.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RetrievePasswordTest {

    private static final String MOBILE = "13600136000";

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
    }

    /** From the login screen's "忘记密码" to the second step, which has sent a code to the mobile. */
    private static TXARetrievePasswordActivity openSecondStep() throws Exception {
        TXALoginActivity login = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), TXALoginActivity.class));
        AccountScreens.type(login, R.id.et_mobile, MOBILE);
        login.findViewById(R.id.tv_forget_password).performClick();
        TXARetrievePasswordActivity screen = AccountScreens.next(TXARetrievePasswordActivity.class);
        assertTrue(AccountScreens.shows(screen, "找回密码", MOBILE, "下一步"));
        AccountScreens.tap(screen, "下一步");
        assertTrue(AccountScreens.texts(screen).toString(), AccountScreens.shows(screen, "请输入验证码", "请输入新密码", "完成"));
        AppRun.idle(1000);
        return screen;
    }

    @Test
    public void newPasswordIsSavedAndLogsIn() throws Exception {
        TXARetrievePasswordActivity screen = openSecondStep();
        String code = BackendStandIn.sentCode(MOBILE);
        assertNotNull("the stand-in sent no code", code);
        AccountScreens.type(screen, R.id.retrieve_password_sms_code_et, code);
        AccountScreens.type(screen, R.id.retrieve_password_new_password_et, "zhao2017");
        AccountScreens.tap(screen, "完成");
        assertTrue(AccountScreens.toasted("密码已重置，请用新密码登录"));
        AccountScreens.next(TXALoginGuideActivity.class);
        assertTrue(screen.isFinishing());

        AppRun.submitLogin(AppRun.<TXALoginActivity>launch(new Intent(RuntimeEnvironment.getApplication(), TXALoginActivity.class)),
                MOBILE, "zhao2016");
        assertTrue(AccountScreens.toasted("账号或密码错误"));
        assertEquals(TXMainActivity.class.getName(), AppRun.logIn(MOBILE, "zhao2017").getComponent().getClassName());
    }

    @Test
    public void codeAndNewPasswordAreChecked() throws Exception {
        TXARetrievePasswordActivity screen = openSecondStep();
        AccountScreens.tap(screen, "完成");
        assertEquals("请输入验证码", AccountScreens.lastToast());
        AccountScreens.type(screen, R.id.retrieve_password_sms_code_et, "0000".equals(BackendStandIn.sentCode(MOBILE)) ? "1111" : "0000");
        AccountScreens.tap(screen, "完成");
        assertEquals("请输入新密码", AccountScreens.lastToast());
        AccountScreens.type(screen, R.id.retrieve_password_new_password_et, "zhao2018");
        AccountScreens.tap(screen, "完成");
        assertTrue(AccountScreens.toasted("验证码错误"));
        assertTrue(!screen.isFinishing());
    }
}
