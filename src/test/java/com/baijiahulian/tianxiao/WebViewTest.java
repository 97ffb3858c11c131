package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.baijiahulian.tianxiao.activity.TXMainActivity;
import com.baijiahulian.tianxiao.ui.TXFragmentContainerActivity;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.dralania.org.sdk.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import unnamed.AccountManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pages in the app's web view (TXWebViewFragment in the fragment container): the work page's ad
 * and an app whose event the app does not know open their pages, and the page's Jockey events
 * (title, share through the platforms, toast, new window, close) are handled; the mini website's
 * share row (TXShareFragment) shares its link.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebViewTest {

    /** The page sends a Jockey action, as its script does by navigating to a jockey: address. */
    private static void pageSends(Activity web, String name, String data) throws Exception {
        WebView view = (WebView) web.findViewById(R.id.webview_wv);
        String event = "{\"name\":\"" + name + "\",\"token\":\"t1\",\"data\":" + data + "}";
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "jockey://action/1?" + URLEncoder.encode(event, "UTF-8").replace("+", "%20"));
        AppRun.idle(300);
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void adPageIsShownAndItsJockeyEventsHandled() throws Exception {
        TXMainActivity main = UiRun.openMain();
        RecyclerView apps = (RecyclerView) main.findViewById(R.id.rv);
        View[] ad = new View[1];
        // The ad comes with an answer of its own, after the apps.
        AppRun.runUntil(() -> {
            for (int i = 0; i < apps.getChildCount(); i++) {
                if ("https://m.example.com/ad/spring-enroll".equals(apps.getChildAt(i).getTag())) {
                    ad[0] = apps.getChildAt(i);
                }
            }
            return ad[0] != null;
        }, 10000);
        UiRun.click(ad[0]);
        Activity web = UiRun.next();
        assertTrue(web instanceof TXFragmentContainerActivity);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview_wv)).getLastLoadedUrl().startsWith("https://m.example.com/ad/spring-enroll"));

        pageSends(web, "setTitle", "{\"title\":\"春季招生\"}");
        assertTrue(UiRun.texts(web).contains("春季招生"));

        pageSends(web, "share", "null");
        assertEquals("分享失败，没有分享内容", UiRun.toast());
        pageSends(web, "share", "{\"title\":\"春季招生\",\"content\":\"报名立减\",\"url\":\"https://m.example.com/ad/spring-enroll\"}");
        assertTrue(UiRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList("分享到", "微信", "朋友圈", "QQ空间", "QQ", "新浪微博", "短信", "复制链接")));
        UiRun.dialogItem("复制链接");
        assertEquals("链接已复制", UiRun.toast());
        assertEquals("https://m.example.com/ad/spring-enroll", clipboard());

        pageSends(web, "toast", "{\"message\":\"已收藏\"}");
        assertEquals("已收藏", UiRun.toast());

        pageSends(web, "openWindow", "{\"url\":\"\"}");
        assertEquals("打开失败，链接为空", UiRun.toast());
        pageSends(web, "openWindow", "{\"url\":\"https://m.example.com/ad/rules\"}");
        Intent opened = AppRun.nextStarted(2000);
        assertTrue(opened.getExtras().toString().contains("https://m.example.com/ad/rules"));

        pageSends(web, "closeWindow", "{}");
        assertTrue(web.isFinishing());
    }

    @Test
    public void appWithAnUnknownEventOpensItsPage() throws Exception {
        AppRun.startBackend();
        UiRun.backend("/app/index/addAllApp.json", false, "groupId", "3", "groupName", "营销推广", "apps",
                "[{\"id\":2099,\"groupId\":3,\"event\":\"tx_event_exam\",\"title\":\"在线考试\",\"icon\":\"\","
                        + "\"action\":\"https://m.example.com/exam\",\"permissionCode\":101}]");
        TXMainActivity main = UiRun.openMain();
        UiRun.openApp(main, "在线考试");
        Activity web = UiRun.next();
        assertTrue(web instanceof TXFragmentContainerActivity);
        assertTrue(web.getIntent().getExtras().toString().contains(TXWebViewFragment.class.getName()));
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview_wv)).getLastLoadedUrl().startsWith("https://m.example.com/exam"));
    }

    @Test
    public void onlyPagesOfTheAppsHostsGetTheSessionToken() throws Exception {
        TXMainActivity main = UiRun.openMain();
        TXWebViewFragment.launch(main, "https://m.example.com/exam");
        Activity web = UiRun.next();
        WebView view = (WebView) web.findViewById(R.id.webview_wv);
        TXWebViewFragment.JsInterface bridge = (TXWebViewFragment.JsInterface) shadowOf(view).getJavascriptInterface("javaFunc");
        String token = AccountManager.getInstance().getAuthToken();
        assertNull(bridge.getAuthToken("token"));
        pageSends(web, "getUserInfo", "{}");
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("user_info"));
        assertFalse(shadowOf(view).getLastEvaluatedJavascript().contains(token));

        shadowOf(view).getWebViewClient().onPageStarted(view, "https://m.orgapp.example/course", null);
        assertEquals(token, bridge.getAuthToken("token"));
        pageSends(web, "getUserInfo", "{}");
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains(token));
    }

    @Test
    public void pageGetsTheLocationOnlyWhenTheUserAllows() throws Exception {
        WebViewActivity web = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("url", "https://m.example.com/map"));
        Boolean[] allowed = new Boolean[1];
        shadowOf(web.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://m.example.com/",
                (origin, allow, retain) -> allowed[0] = allow);
        assertNull(allowed[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(300);
        assertEquals(Boolean.TRUE, allowed[0]);
    }

    @Test
    public void miniWebsiteSharesItsLink() throws Exception {
        TXMainActivity main = UiRun.openMain();
        UiRun.openApp(main, "机构微官网");
        Activity website = UiRun.next();
        AppRun.idle(1000);
        View grid = website.findViewById(R.id.gv_share);
        assertTrue(UiRun.texts(grid).containsAll(java.util.Arrays.asList("微信", "朋友圈", "QQ空间", "QQ", "新浪微博", "短信", "复制链接")));
        android.widget.AdapterView<?> platforms = (android.widget.AdapterView<?>) grid;
        platforms.performItemClick(UiRun.withText(grid, "复制链接"), 6, 6);
        AppRun.idle(300);
        assertNotNull(clipboard());
    }
}
