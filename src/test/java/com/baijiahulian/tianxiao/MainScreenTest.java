package com.baijiahulian.tianxiao;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCMessageNotificationListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.AppUpdateManager;
import unnamed.DashboardFragment;
import unnamed.MessageMainFragment;
import unnamed.PersonMainFragment;
import unnamed.WorkFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen after logging in through the login screen: the bottom tabs switch between their
 * fragments, and the work page shows the account's apps and the ad from the backend, its shortcuts
 * and its add menu, as far as the account's permissions allow.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainScreenTest {

    private ActivityController<TXMainActivity> mainScreen;

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
    }

    /**
     * Closes the main screen, which the app's event bus would otherwise keep past the test
     * (AppRun.install drops the session).
     */
    @After
    public void tearDown() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
    }

    /** Logs in as LaunchAndLoginTest does and opens the main screen the login asked for. */
    private TXMainActivity loginAndOpenMain(String mobile, String password) throws Exception {
        Intent main = AppRun.logIn(mobile, password);
        assertEquals(TXMainActivity.class.getName(), main.getComponent().getClassName());
        mainScreen = Robolectric.buildActivity(TXMainActivity.class, main).setup();
        return mainScreen.get();
    }

    private static List<String> shownTexts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static boolean waitForTexts(final View v, final String... texts) throws Exception {
        return AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownTexts(v).containsAll(Arrays.asList(texts));
            }
        }, 10000);
    }

    private static Class<?> shownTabFragment(TXMainActivity main) {
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_fragment_container && f.isVisible()) {
                assertEquals("more than one tab shown", null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        TXMainActivity main = loginAndOpenMain("13800138000", "tx123456");
        View bar = (View) main.findViewById(R.id.tx_main_rl_work).getParent();
        assertEquals(Arrays.asList("工作", "消息", "数据", "我"), shownTexts(bar));

        int[] tabs = {R.id.tx_main_rl_msg, R.id.tx_main_rl_dashboard, R.id.tx_main_rl_me, R.id.tx_main_rl_work};
        Class<?>[] fragments = {MessageMainFragment.class, DashboardFragment.class, PersonMainFragment.class, WorkFragment.class};
        assertEquals(WorkFragment.class, shownTabFragment(main));
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(fragments[i], shownTabFragment(main));
            if (fragments[i] == DashboardFragment.class) {
                // The dashboard's entries come from the backend.
                assertTrue(waitForTexts(main.findViewById(R.id.main_fragment_container), "招生数据"));
            }
        }
    }

    /** A new intent to the running main screen shows the work tab alone again. */
    @Test
    public void newIntentShowsOnlyTheWorkTab() throws Exception {
        TXMainActivity main = loginAndOpenMain("13800138000", "tx123456");
        main.findViewById(R.id.tx_main_rl_me).performClick();
        ShadowLooper.idleMainLooper();
        mainScreen.newIntent(new Intent(main, TXMainActivity.class));
        ShadowLooper.idleMainLooper();
        assertEquals(WorkFragment.class, shownTabFragment(main));
        assertFalse(main.findViewById(R.id.tx_main_tv_me).isSelected());
    }

    /** A new intent leaves the update manager holding nothing of the main screen once it is closed. */
    @Test
    public void newIntentLeavesNoUpdateListenerBehind() throws Exception {
        Intent main = AppRun.logIn("13800138000", "tx123456");
        java.lang.reflect.Field field = AppUpdateManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        Collection<?> listeners = (Collection<?>) field.get(AppUpdateManager.getInstance());
        int before = listeners.size();
        mainScreen = Robolectric.buildActivity(TXMainActivity.class, main).setup();
        mainScreen.newIntent(new Intent(mainScreen.get(), TXMainActivity.class));
        ShadowLooper.idleMainLooper();
        mainScreen.pause().stop().destroy();
        mainScreen = null;
        assertEquals(before, listeners.size());
    }

    @Test
    public void workPageShowsTheAccountsAppsShortcutsAdsAndAddMenu() throws Exception {
        TXMainActivity main = loginAndOpenMain("13800138000", "tx123456");
        View apps = main.findViewById(R.id.rv);
        assertTrue(shownTexts(apps).toString(), waitForTexts(apps, "待办事项", "课程", "课表", "签到", "报名", "营销活动", "全部"));
        // The summary row's figures come from the server too.
        assertTrue(waitForTexts(apps, "128", "35600.00"));
        assertTrue(waitForTexts(main.findViewById(R.id.cl_content), "阳光培训学校", "线索", "学员", "老师", "教室"));

        main.findViewById(R.id.ll_clue).performClick();
        assertEquals(TXConsultListActivity.class.getName(), AppRun.nextStarted(2000).getComponent().getClassName());

        // The server's ad row opens its page.
        RecyclerView list = (RecyclerView) apps;
        View ad = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("https://m.example.com/ad/spring-enroll".equals(list.getChildAt(i).getTag())) {
                ad = list.getChildAt(i);
            }
        }
        ad.performClick();
        assertTrue(AppRun.nextStarted(2000).getExtras().toString().contains("https://m.example.com/ad/spring-enroll"));

        main.findViewById(R.id.iv_add).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertTrue(waitForTexts(menu.getContentView(), "通知"));
        ViewGroup items = (ViewGroup) menu.getContentView().findViewById(R.id.lv_popup_menu);
        items.getChildAt(0).performClick();
        assertEquals(TXCMessageNotificationListActivity.class.getName(), AppRun.nextStarted(2000).getComponent().getClassName());
    }

    @Test
    public void teacherSeesOnlyThePermittedAppsAndShortcuts() throws Exception {
        TXMainActivity main = loginAndOpenMain("13900139000", "teacher01");
        View apps = main.findViewById(R.id.rv);
        assertTrue(waitForTexts(apps, "待办事项", "课程", "课表", "签到"));
        assertFalse(shownTexts(apps).contains("报名"));
        assertFalse(shownTexts(apps).contains("营销活动"));
        List<String> header = shownTexts(main.findViewById(R.id.appBarLayout));
        assertTrue(header.toString(), header.contains("学员") && !header.contains("线索")
                && !header.contains("老师") && !header.contains("教室"));
    }
}
