package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiahulian.tianxiao.account.sdk.ui.login.TXALoginGuideActivity;
import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.activity.TXWelcomeActivity;
import com.baijiahulian.tianxiao.core.sdk.ui.TXSchemeActivity;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCCommentModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXCMessageChatActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultListActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXStudentInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCToDoDetailActivity;
import com.baijiahulian.tianxiao.views.listview.TXListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.SchemeRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Scheme URLs (bjhltx://o.c?a=...) opened from outside through TXSchemeActivity and from inside
 * through SchemeRouter: each action of SchemeRegisterManager opens its screen with the ids of the
 * URL; the comments of an opened clue or student come from the backend.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SchemeRouteTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
    }

    /** Logs in and opens the main screen; returns it once it asked for nothing more. */
    static TXMainActivity logInToMain(String mobile, String password) throws Exception {
        TXMainActivity main = Robolectric.buildActivity(TXMainActivity.class, AppRun.logIn(mobile, password)).setup().get();
        while (AppRun.nextStarted(1000) != null) {
            // what the main screen opens itself (the org-card guide)
        }
        return main;
    }

    static List<String> shownTexts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(shownTexts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static boolean waitForText(final Activity activity, final String text) throws Exception {
        return AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownTexts(activity.getWindow().getDecorView()).toString().contains(text);
            }
        }, 10000);
    }

    /** The contents of the comments in the screen's comment lists, once one of them has some. */
    private static List<String> comments(final Activity screen) throws Exception {
        final List<String> out = new ArrayList<>();
        AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                out.clear();
                collectComments(screen.getWindow().getDecorView(), out);
                return !out.isEmpty();
            }
        }, 10000);
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void collectComments(View v, List<String> out) {
        if (v instanceof TXListView && v.getId() == R.id.tx_student_comment_list) {
            for (Object comment : ((TXListView<Object>) v).getAllData()) {
                out.add(((TXCCommentModel) comment).content);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectComments(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Opens the URL as another app does: the system picks the activity declared for it. */
    private static Intent openFromOutside(String url) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(TXSchemeActivity.class.getName(), info.activityInfo.name);
        view.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        AppRun.launch(view);
        return AppRun.nextStarted(2000);
    }

    private static String screenOf(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void clueAndStudentDetailsFromOutsideShowTheirComments() throws Exception {
        logInToMain("13800138000", "tx123456");
        Intent clue = openFromOutside("bjhltx://o.c?a=action_to_crm_clue_detail&clue_id=9101");
        assertEquals(TXConsultInfoActivity.class.getName(), screenOf(clue));
        assertEquals(9101L, clue.getLongExtra("intent.consulterId", 0));
        Activity clueInfo = AppRun.launch(clue);
        assertTrue(waitForText(clueInfo, "赵小雨"));
        assertEquals("[家长来电咨询暑期班]", comments(clueInfo).toString());
        // The detail tab (CustomerFieldInfoFragment) holds the clue's fields.
        List<?> details = ((TXListView<?>) clueInfo.findViewById(R.id.txc_fragment_customer_field_info_lv)).getAllData();
        assertEquals(4, ((com.baijiahulian.tianxiao.crm.sdk.model.TXCFieldInfoModel) details.get(0)).fields.size());

        Intent student = openFromOutside("bjhltx://o.c?a=student_info&sid=9301");
        assertEquals(TXStudentInfoActivity.class.getName(), screenOf(student));
        assertEquals(9301L, student.getLongExtra("intent.studentId", 0));
        assertEquals("[本周按时到课]", comments(AppRun.<Activity>launch(student)).toString());
    }

    @Test
    public void beforeTheSplashTheUrlGoesThroughTheLaunchScreens() throws Exception {
        java.lang.reflect.Field splash = unnamed.BaseActivity.class.getDeclaredField("splashShown");
        splash.setAccessible(true);
        splash.set(null, false);
        String url = "bjhltx://o.c?a=add_consult&cid=9101";
        Intent launcher = openFromOutside(url);
        assertEquals(TXWelcomeActivity.class.getName(), screenOf(launcher));
        AppRun.launch(launcher);
        Intent guide = AppRun.nextStarted(10000);
        assertEquals(TXALoginGuideActivity.class.getName(), screenOf(guide));
        AppRun.launch(guide);
        Intent clue = AppRun.nextStarted(2000);
        assertEquals(TXConsultInfoActivity.class.getName(), screenOf(clue));
        assertEquals(9101L, clue.getLongExtra("intent.consulterId", 0));
    }

    @Test
    public void eachActionOpensItsScreenWithTheIdsOfTheUrl() throws Exception {
        TXMainActivity main = logInToMain("13800138000", "tx123456");
        SchemeRouter router = SchemeRouter.getInstance();

        assertTrue(router.openUrl(main, "bjhltx://o.c?a=action_to_chat&userId=77&userRole=2&userType=1"));
        Intent chat = AppRun.nextStarted(2000);
        assertEquals(TXCMessageChatActivity.class.getName(), screenOf(chat));
        assertEquals(77L, chat.getLongExtra("intent.in.long.to.user.id", 0));
        assertEquals(1, chat.getIntExtra("intent.in.int.to.user.type", 0));
        assertEquals(2, chat.getIntExtra("intent.in.int.to.user.role", 0));

        assertTrue(router.openUrl(main, "bjhltx://o.c?a=add_consult&cid=9101"));
        assertEquals(9101L, AppRun.nextStarted(2000).getLongExtra("intent.consulterId", 0));

        assertTrue(router.openUrl(main, "bjhltx://o.c?a=action_to_crm_student_detail&student_id=9301"));
        Intent student = AppRun.nextStarted(2000);
        assertEquals(TXStudentInfoActivity.class.getName(), screenOf(student));
        assertEquals(9301L, student.getLongExtra("intent.studentId", 0));

        assertTrue(router.openUrl(main, "bjhltx://o.c?a=action_to_crm_clue_list&clue_category=3"));
        Intent clues = AppRun.nextStarted(2000);
        assertEquals(TXConsultListActivity.class.getName(), screenOf(clues));
        assertEquals(3, clues.getIntExtra("type", 0));

        assertTrue(router.openUrl(main, "bjhltx://o.c?a=backlog_info&bid=12"));
        Intent todo = AppRun.nextStarted(2000);
        assertEquals(TXCToDoDetailActivity.class.getName(), screenOf(todo));
        assertEquals(12L, todo.getLongExtra("backlogId", 0));

        // A push URL for this account (u: its full id) opens; the main screen routes its own URL.
        Intent withUrl = new Intent(main, TXMainActivity.class).putExtra("intent.in.str.url",
                "bjhltx://o.c?a=action_to_crm_clue_detail&clue_id=9101&f=push&u=88001001_0");
        Robolectric.buildActivity(TXMainActivity.class, withUrl).setup();
        Intent clue = null;
        for (Intent next = AppRun.nextStarted(2000); next != null; next = AppRun.nextStarted(500)) {
            clue = TXConsultInfoActivity.class.getName().equals(screenOf(next)) ? next : clue;
        }
        assertEquals(9101L, clue.getLongExtra("intent.consulterId", 0));
    }

    @Test
    public void refusedUrlsOpenNothing() throws Exception {
        SchemeRouter router = SchemeRouter.getInstance();
        TXMainActivity main = logInToMain("13800138000", "tx123456");
        // Another scheme or host, no action, an action nobody registered.
        assertFalse(router.openUrl(main, "https://o.c?a=add_consult&cid=9101"));
        assertFalse(router.openUrl(main, "bjhltx://x.y?a=add_consult&cid=9101"));
        assertFalse(router.openUrl(main, "bjhltx://o.c?cid=9101"));
        assertFalse(router.openUrl(main, "bjhltx://o.c?a=action_to_nowhere&cid=9101"));
        // A push for another account of the org.
        assertFalse(router.openUrl(main, "bjhltx://o.c?a=add_consult&cid=9101&f=push&u=88001002_7"));
        // Handled, but a missing, unreadable or non-positive id opens nothing.
        assertTrue(router.openUrl(main, "bjhltx://o.c?a=action_to_crm_clue_detail"));
        assertTrue(router.openUrl(main, "bjhltx://o.c?a=student_info&sid=abc"));
        assertTrue(router.openUrl(main, "bjhltx://o.c?a=backlog_info&bid=0"));
        assertTrue(router.openUrl(main, "bjhltx://o.c?a=action_to_chat&userId=77&userRole=2"));
        assertNull(AppRun.nextStarted(1000));

        // Signed out, a push URL is refused; one that is not a push still opens.
        unnamed.AccountManager.getInstance().logout(new unnamed.AccountManager.LogoutCallback() {
            @Override
            public void onLogout() {
            }
        });
        AppRun.idle(500);
        while (AppRun.nextStarted(500) != null) {
            // the login pages the logout opens
        }
        assertFalse(router.openUrl(main, "bjhltx://o.c?a=add_consult&cid=9101&f=push"));
        assertTrue(router.openUrl(main, "bjhltx://o.c?a=add_consult&cid=9101"));
        assertEquals(TXConsultInfoActivity.class.getName(), screenOf(AppRun.nextStarted(1000)));
    }

    /** A task whose id is past the int range opens too. */
    @Test
    public void taskWithALongIdOpens() throws Exception {
        TXMainActivity main = logInToMain("13800138000", "tx123456");
        assertTrue(SchemeRouter.getInstance().openUrl(main, "bjhltx://o.c?a=backlog_info&bid=3000000001"));
        assertEquals(3000000001L, AppRun.nextStarted(2000).getLongExtra("backlogId", 0));
    }
}
