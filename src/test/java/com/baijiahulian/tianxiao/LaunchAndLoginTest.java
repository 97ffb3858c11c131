package com.baijiahulian.tianxiao;

import android.content.Intent;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.account.sdk.ui.login.TXALoginActivity;
import com.baijiahulian.tianxiao.account.sdk.ui.login.TXALoginGuideActivity;
import com.baijiahulian.tianxiao.account.sdk.ui.security.TXARetrievePasswordActivity;
import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.activity.TXWelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import unnamed.ChangeUserEvent;
import unnamed.ObjectCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The launch path as the app joins it, against the backend stand-in: the splash goes on to the
 * login pages when nobody is logged in, whose button opens the login screen; logging in opens the
 * main screen; a wrong password shows the server's message; forgot password opens its screen; the
 * account is kept for the next start; switching the user loads the session's data again.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchAndLoginTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
    }

    private static Intent welcome() {
        return new Intent(RuntimeEnvironment.getApplication(), TXWelcomeActivity.class);
    }

    private static TXALoginActivity loginScreen() throws Exception {
        return AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), TXALoginActivity.class));
    }

    @Test
    public void splashGoesToLoginWhenLoggedOut() throws Exception {
        AppRun.launch(welcome());
        Intent next = AppRun.nextStarted(10000);
        assertNotNull("the splash asked for no screen", next);
        assertEquals(TXALoginGuideActivity.class.getName(), next.getComponent().getClassName());

        AppRun.launch(next).findViewById(R.id.btn_login).performClick();
        assertEquals(TXALoginActivity.class.getName(), AppRun.nextStarted(2000).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        AppRun.submitLogin(loginScreen(), "13800138000", "wrong-password");
        assertTrue(AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 10000));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordOpensItsScreen() throws Exception {
        loginScreen().findViewById(R.id.tv_forget_password).performClick();
        Intent next = AppRun.nextStarted(2000);
        assertEquals(TXARetrievePasswordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginOpensMainAndIsKeptForTheNextStart() throws Exception {
        Intent main = AppRun.logIn("13800138000", "tx123456");
        assertNotNull("login opened no screen", main);
        assertEquals(TXMainActivity.class.getName(), main.getComponent().getClassName());

        AppRun.launch(welcome());
        Intent next = AppRun.nextStarted(10000);
        assertEquals(TXMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void switchingTheUserLoadsTheSessionDataAgain() throws Exception {
        AppRun.logIn("13800138000", "tx123456");
        // The login loads the consult types into the cache; the switch must load them again.
        final String key = "txc.cache.consult.type.list.key.v2";
        final ObjectCache cache = ObjectCache.getInstance();
        Callable<Boolean> loaded = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cache.hasKey(key);
            }
        };
        assertTrue(AppRun.runUntil(loaded, 10000));
        cache.remove(key);
        assertFalse(cache.hasKey(key));

        EventUtils.postEvent(new ChangeUserEvent());
        assertTrue("the switch loaded nothing again", AppRun.runUntil(loaded, 10000));
    }
}
