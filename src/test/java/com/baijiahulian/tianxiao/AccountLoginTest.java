package com.baijiahulian.tianxiao;

import android.content.Intent;
import android.view.View;

import com.baijiahulian.tianxiao.account.sdk.ui.login.TXACampusCardActivity;
import com.baijiahulian.tianxiao.account.sdk.ui.login.TXALoginActivity;
import com.baijiahulian.tianxiao.activity.TXMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import unnamed.AccountManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Login variants against the backend stand-in: a mobile with two campuses picks one on the campus
 * cards and lands on the main screen signed in to it; the work page's campus switch lists the
 * campuses again and switches; the login form's own checks.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountLoginTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
    }

    /** Logs in with the mobile of two campuses and picks the campus on the cards. */
    private static void logInToCampus(String campus) throws Exception {
        Intent cards = AppRun.logIn("13700137000", "campus01");
        assertEquals(TXACampusCardActivity.class.getName(), cards.getComponent().getClassName());
        TXACampusCardActivity screen = AppRun.launch(cards);
        assertTrue(AccountScreens.texts(screen).toString(), AccountScreens.shows(screen, "校区名片", "东城校区（校长）", "西城校区（校长）"));
        AccountScreens.tapRow(screen, campus + "（校长）");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void campusesArePickedAtLoginAndSwitchedOnTheWorkPage() throws Exception {
        logInToCampus("东城校区");
        TXMainActivity main = AccountScreens.next(TXMainActivity.class);
        AppRun.idle(1500);
        assertEquals("东城校区", AccountManager.getInstance().getShortName());

        // The stand-in's org info says the account has campuses to switch to.
        View campusSwitch = main.findViewById(R.id.iv_campus_switch);
        assertEquals(View.VISIBLE, campusSwitch.getVisibility());
        campusSwitch.performClick();
        TXACampusCardActivity cards = AccountScreens.next(TXACampusCardActivity.class);
        assertTrue(AccountScreens.shows(cards, "东城校区（校长）", "西城校区（校长）", "北京"));
        AccountScreens.tapRow(cards, "西城校区（校长）");
        AccountScreens.next(TXMainActivity.class);
        AppRun.idle(1500);
        assertEquals("西城校区", AccountManager.getInstance().getShortName());
        assertTrue(AccountManager.getInstance().hasPermission(104L));
    }

    @Test
    public void loginFormChecksItsFields() throws Exception {
        TXALoginActivity login = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), TXALoginActivity.class));
        String[][] cases = {{"", "tx123456", "请输入手机号"}, {"1380013", "tx123456", "请输入正确的手机号"},
                {"13800138000", "", "请输入密码"}};
        for (String[] c : cases) {
            AppRun.submitLogin(login, c[0], c[1]);
            assertEquals(c[2], AccountScreens.lastToast());
        }
        assertTrue(AccountScreens.texts(login).toString(), AccountScreens.texts(login).containsAll(
                java.util.Arrays.asList("手机号", "密码", "登录", "忘记密码", "体验申请")));
    }
}
