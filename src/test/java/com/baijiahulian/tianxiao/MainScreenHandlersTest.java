package com.baijiahulian.tianxiao;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.account.sdk.ui.login.TXACampusCardActivity;
import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.person.sdk.ui.card.TXPOrgCardSettingActivity;
import com.baijiahulian.tianxiao.person.sdk.ui.help.TXPHelpCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.SchemeRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What the main screen does beside its tabs: the org-card guide, the campus switch, the me tab's
 * red dot, the message tab's unread count, the help guide of the first start, and the check that
 * stops an expired experience account.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainScreenHandlersTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
    }

    private static TXMainActivity openMain(String mobile) throws Exception {
        return Robolectric.buildActivity(TXMainActivity.class, AppRun.logIn(mobile, "tx123456")).setup().get();
    }

    /** The screens the app asked for, waiting up to the timeout for the first. */
    private static List<String> startedScreens(long timeoutMillis) throws Exception {
        List<String> screens = new ArrayList<>();
        for (Intent next = AppRun.nextStarted(timeoutMillis); next != null; next = AppRun.nextStarted(500)) {
            screens.add(next.getComponent().getClassName() + (next.hasExtra("intent.type") ? ":" + next.getIntExtra("intent.type", 0) : ""));
        }
        return screens;
    }

    private static boolean shown(final View view) throws Exception {
        return AppRun.runUntil(() -> view.getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void campusMasterWithoutOrgCardSeesGuideSwitchRedDotAndUnreadCount() throws Exception {
        TXMainActivity main = openMain("13400134000");
        // The first start offers the help guide; the user picks the teacher's help.
        DialogFragment guide = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TXPHelpGuideDialogFragment");
        assertTrue(SchemeRouteTest.shownTexts(guide.getView()).contains("我是老师"));
        guide.getView().findViewById(R.id.iv_teacher).performClick();
        List<String> screens = startedScreens(3000);
        assertTrue(screens.toString(), screens.contains(TXPHelpCenterActivity.class.getName() + ":3"));
        // A master of a school whose org card is not set is led to set it.
        assertTrue(screens.toString(), screens.contains(TXPOrgCardSettingActivity.class.getName()));

        View campusSwitch = main.findViewById(R.id.iv_campus_switch);
        assertTrue(shown(campusSwitch));
        campusSwitch.performClick();
        assertEquals(TXACampusCardActivity.class.getName(), AppRun.nextStarted(1000).getComponent().getClassName());

        assertTrue(shown(main.findViewById(R.id.tx_main_me_red)));
        TextView unread = (TextView) main.findViewById(R.id.tx_main_msg_unread);
        assertTrue(shown(unread));
        assertEquals("1", unread.getText().toString());

        // The next start shows no help guide.
        TXMainActivity again = Robolectric.buildActivity(TXMainActivity.class, new Intent(main, TXMainActivity.class)).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("TXPHelpGuideDialogFragment"));
    }

    @Test
    public void masterWithOrgCardAndOneCampusGetsNeither() throws Exception {
        TXMainActivity main = openMain("13800138000");
        AppRun.idle(3000);
        assertFalse(startedScreens(500).contains(TXPOrgCardSettingActivity.class.getName()));
        assertEquals(View.GONE, main.findViewById(R.id.iv_campus_switch).getVisibility());
    }

    @Test
    public void expiredExperienceAccountIsLoggedOut() throws Exception {
        TXMainActivity main = openMain("13400134001");
        assertTrue(AccountManager.getInstance().isExperienceAccount());
        // Push URLs are not opened for an experience account.
        assertFalse(SchemeRouter.getInstance().openUrl(main, "bjhltx://o.c?a=add_consult&cid=9101&f=push"));
        assertTrue(SchemeRouteTest.waitForText(main, "已有5人和你一起体验"));

        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(expired.isShowing());
        assertEquals("体验账号已到期，确定后退出登录", ((TextView) expired.findViewById(android.R.id.message)).getText().toString());
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }
}
