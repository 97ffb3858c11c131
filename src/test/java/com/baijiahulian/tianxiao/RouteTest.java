package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.baijiahulian.tianxiao.account.sdk.ui.scancode.TXAScanCodeActivity;
import com.baijiahulian.tianxiao.account.sdk.ui.security.TXARetrievePasswordActivity;
import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.core.sdk.ui.TXUploadImageActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXConsultInfoActivity;
import com.baijiahulian.tianxiao.crm.sdk.ui.groupmsg.TXCWeixinFansChoiceActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity.TXEEnrollChargeSuccessActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMAddressMapActivity;
import com.baijiahulian.tianxiao.ui.TXFragmentContainerActivity;
import com.dralania.org.sdk.activity.MainConfigCategoryChangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActionRouter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ActionRouter's routes and the web page's (Jockey) actions open their screens with the ids they
 * are given.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RouteTest {

    @Before
    public void setUp() throws Exception {
        AppRun.startBackend();
        AppRun.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    private static String screenOf(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void actionRoutesOpenTheirScreensWithTheirValues() throws Exception {
        TXMainActivity main = SchemeRouteTest.logInToMain("13800138000", "tx123456");
        ActionRouter router = ActionRouter.getInstance();

        // The course's address is where the map starts; without one, the map starts empty.
        Map<String, Object> place = new HashMap<>();
        place.put("address", "海淀区中关村大街1号");
        place.put("latitude", 39.98);
        place.put("longitude", 116.31);
        assertTrue(router.route(main, "action_to_address_map", "action_to_address_map", place));
        Intent map = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TXMAddressMapActivity.class.getName(), screenOf(map));
        Bundle args = map.getBundleExtra("args");
        assertEquals("海淀区中关村大街1号", args.getString("address"));
        assertEquals(116.31, args.getDouble("longitude"), 0);
        assertTrue(router.route(main, "action_to_address_map", "action_to_address_map", null));
        assertNull(shadowOf(main).getNextStartedActivityForResult().intent.getBundleExtra("args"));

        Map<String, Object> groups = new HashMap<>();
        groups.put("chooseGroupIds", new long[]{3, 5});
        assertTrue(router.route(main, "action_to_category", "action_to_category", groups));
        org.robolectric.shadows.ShadowActivity.IntentForResult category = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainConfigCategoryChangeActivity.class.getName(), screenOf(category.intent));
        assertEquals(111, category.requestCode);
        assertArrayEquals(new long[]{3, 5}, category.intent.getLongArrayExtra("chooseGroupIds"));

        Map<String, Object> fans = new HashMap<>();
        fans.put("requestCode", 2);
        fans.put("weixinfansMap", new HashMap<Long, Object>());
        assertTrue(router.route(main, "erp_to_student_choice", "erp_to_student_choice", fans));
        org.robolectric.shadows.ShadowActivity.IntentForResult choice = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TXCWeixinFansChoiceActivity.class.getName(), screenOf(choice.intent));
        assertEquals(2, choice.requestCode);

        // The org settings' "modify password" row.
        assertTrue(router.dispatch(main, "action_modify_password", "action_modify_password", null));
        Intent password = AppRun.nextStarted(1000);
        assertEquals(TXARetrievePasswordActivity.class.getName(), screenOf(password));
        assertEquals("修改密码", password.getStringExtra("intent.title"));

        // A push action opens the scheme URL it carries.
        HashMap<String, String> push = new HashMap<>();
        push.put("__schema__", "bjhltx://o.c?a=add_consult&cid=9101");
        assertTrue(router.dispatch(main, "__action_push__add_consult", "push_token1", push));
        assertEquals(9101L, AppRun.nextStarted(1000).getLongExtra("intent.consulterId", 0));

        // An unknown action opens nothing.
        assertFalse(router.dispatch(main, "action_to_nowhere", null, new HashMap<String, String>()));
    }

    /** Opens the work page's ad, as the user does; returns its web page's screen. */
    static Activity openAdPage(TXMainActivity main) throws Exception {
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rv);
        AppRun.runUntil(() -> findTagged(list) != null, 10000);
        findTagged(list).performClick();
        Intent page = AppRun.nextStarted(2000);
        assertEquals(TXFragmentContainerActivity.class.getName(), screenOf(page));
        return AppRun.launch(page);
    }

    private static View findTagged(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("https://m.example.com/ad/spring-enroll".equals(list.getChildAt(i).getTag())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static WebView webViewOf(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView found = webViewOf(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page sends an action, as its jockey script does: a jockey: navigation. */
    static void pageSends(Activity page, String name, String dataJson) throws Exception {
        WebView web = webViewOf(page.getWindow().getDecorView());
        String event = "{\"name\":\"" + name + "\",\"token\":\"t1\",\"data\":" + dataJson + "}";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jockey://action/1?" + Uri.encode(event)));
        AppRun.idle(300);
    }

    @Test
    public void webPageActionsOpenTheirScreensWithTheirIds() throws Exception {
        TXMainActivity main = SchemeRouteTest.logInToMain("13800138000", "tx123456");
        Activity page = openAdPage(main);

        pageSends(page, "openWindow", "{\"url\":\"https://m.example.com/ad/detail\"}");
        Intent window = AppRun.nextStarted(1000);
        assertEquals(TXFragmentContainerActivity.class.getName(), screenOf(window));
        assertTrue(window.getExtras().toString().contains("https://m.example.com/ad/detail"));

        pageSends(page, "uploadImage", "{\"key\":\"cover\",\"xratio\":\"4\",\"yratio\":\"3\"}");
        Intent upload = AppRun.nextStarted(1000);
        assertEquals(TXUploadImageActivity.class.getName(), screenOf(upload));
        assertEquals("cover", upload.getStringExtra("param"));
        assertEquals(Arrays.asList(4, 3), Arrays.asList(upload.getIntExtra("ratio_x", 0), upload.getIntExtra("ratio_y", 0)));

        pageSends(page, "finishCharge", "{\"signupPurchaseId\":\"55\",\"receivedMoney\":\"120.00\"}");
        Intent charged = AppRun.nextStarted(1000);
        assertEquals(TXEEnrollChargeSuccessActivity.class.getName(), screenOf(charged));
        assertEquals(55L, charged.getLongExtra("signupPurchaseId", 0));
        assertEquals("120.00", charged.getStringExtra("receivedMoney"));

        // A student's sign records are exported to the e-mail address the user gives.
        pageSends(page, "studentSignRecord", "{\"studentId\":\"9301\",\"studentName\":\"钱小川\"}");
        AlertDialog export = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("导出到邮箱", shadowOf(export).getTitle().toString());
        EditText email = (EditText) shadowOf(export).getView();
        export.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("邮箱格式不正确", String.valueOf(email.getError()));
        email.setText("wang@example.com");
        export.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.runUntil(() -> "导出成功，请查收邮件".equals(ShadowToast.getTextOfLatestToast()), 5000));
        pageSends(page, "courseSignRecord", "{\"courseId\":\"0\",\"courseName\":\"暑期班\"}");
        assertEquals(export, ShadowAlertDialog.getLatestDialog());

        pageSends(page, "qrCodeScan", "{\"closePrevious\":\"true\"}");
        assertEquals(TXAScanCodeActivity.class.getName(), screenOf(AppRun.nextStarted(1000)));
        assertTrue(page.isFinishing());
    }
}
