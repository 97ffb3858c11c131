package com.baijiahulian.tianxiao;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.account.sdk.ui.login.TXALoginGuideActivity;
import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.activity.TXWelcomeActivity;
import com.baijiahulian.tianxiao.person.sdk.ui.TXPSettingActivity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The "我" tab and logout, against the backend stand-in: after logging in, the tab shows the
 * account (also once the main screen has refreshed the org info from the server); its settings
 * entry opens the settings screen, whose logout returns to the login pages, and the next start
 * goes there too.
 * <p>
 * The app's singletons (the account, the session hook that keeps the first Application) live as
 * long as the JVM, as in one process; so the logout test runs first, and leaves nobody logged in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LogoutTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
    }

    private static Intent welcome() {
        return new Intent(RuntimeEnvironment.getApplication(), TXWelcomeActivity.class);
    }

    /** Logs in, opens the main screen and its "我" tab. */
    private static TXMainActivity logInAndOpenMain() throws Exception {
        final TXMainActivity main = AppRun.launch(AppRun.logIn("13800138000", "tx123456"));
        // The main screen asks the server for the org info; let its answer arrive.
        AppRun.idle(2000);
        main.findViewById(R.id.tx_main_rl_me).performClick();
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.rl_setting) != null;
            }
        }, 2000);
        return main;
    }

    @Test
    public void personTabShowsTheAccount() throws Exception {
        TXMainActivity main = logInAndOpenMain();
        TextView org = (TextView) main.findViewById(R.id.tx_me_main_org_name);
        TextView name = (TextView) main.findViewById(R.id.tx_me_main_org_nickname);
        assertEquals(View.VISIBLE, org.getVisibility());
        assertEquals("阳光培训学校", org.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("王校长", name.getText().toString());
    }

    @Test
    public void logoutFromSettingsReturnsToLoginAndTheNextStartToo() throws Exception {
        TXMainActivity main = logInAndOpenMain();
        main.findViewById(R.id.rl_setting).performClick();
        Intent settings = AppRun.nextStarted(2000);
        assertEquals(TXPSettingActivity.class.getName(), settings.getComponent().getClassName());

        TXPSettingActivity screen = AppRun.launch(settings);
        screen.findViewById(R.id.setting_tv_logout).performClick();
        Intent next = AppRun.nextStarted(5000);
        assertEquals(TXALoginGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        AppRun.launch(welcome());
        next = AppRun.nextStarted(10000);
        assertEquals(TXALoginGuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
