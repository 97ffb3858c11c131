/*
 * Hosts a WebView page that talks to native code two ways: Jockey events, whose handlers are
 * registered in onCreate and removed in onDestroy, and a "javaFunc" JavaScript interface. Launch
 * intents carry url, title and htmldata, or teacherId and shareContent. onCreate reads them and
 * shows or hides the title bar from an extra or the url's hideTitle query. Each load extends the
 * user agent, writes AUTH_TOKEN and ORG_AUTH_TOKEN cookies for the url and its host, then appends
 * screen and network parameters. Image upload results arrive in onActivityResult, are kept in
 * uploadedImages across instance state, and are read or removed by the page through javaFunc.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;

import com.baijiahulian.common.utils.AppUtils;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.common.utils.NetWorkUtils;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.ShareContentModel;
import com.dralania.org.sdk.api.model.UserDetailModel;
import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyImpl;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager2;
import unnamed.JockeyWebViewClient;
import unnamed.SetShareInfoHandler;
import unnamed.DoShareHandler;
import unnamed.SetPageTitleHandler;
import unnamed.GetCheckLoginHandler;
import unnamed.ViewImageHandler;
import unnamed.MakePhoneCallHandler;
import unnamed.PlayAudioHandler;
import unnamed.GetLocationHandler;
import unnamed.SetTitleBarHandler;
import unnamed.GoBackHandler;
import unnamed.ActionHandler;
import unnamed.OrderControlCancelHandler;
import unnamed.OrderChangePriceHandler;
import unnamed.OrderControlLessonHandler;
import unnamed.OrderControlCommentHandler;
import unnamed.OrderAppealHandler;
import unnamed.MapHandler;
import unnamed.ClassCourseMoreListHandler;
import unnamed.UploadImageHandler;
import unnamed.FinishChargeHandler;
import unnamed.ClearUiStateRunnable;
import unnamed.CallbackHandler;
import unnamed.RefreshUiStateRunnable;
import unnamed.NewWindowHandler;
import unnamed.CloseWindowHandler;
import unnamed.HideTitleHandler;
import unnamed.GetUserInfoHandler;
import unnamed.GetVersionInfoHandler;
import unnamed.GetAuthTokenHandler;
import com.baijiahulian.common.tools.url.BJUrl;
import unnamed.ToastHelper;
import unnamed.WebCacheUtils;

public class WebViewWithJockeyActivity extends WebViewActivity {

    /**
     * Used as the log tag and returned by getTag.
     */
    private static final String TAG2 = WebViewWithJockeyActivity.class.getSimpleName();

    /**
     * Defaults to 0 when the activity was started through start or buildIntent, which never put
     * this extra.
     */
    private long teacherId;
    /**
     * Null unless the intent carried it or setShareContent was called; openShare does nothing
     * while it is null.
     */
    protected ShareContentModel shareContent;

    /**
     * Set only by loadUserUrl; loadUrl passes a null user, so on that path it is null and
     * syncCookies never writes a real AUTH_TOKEN value.
     */
    private String authToken;
    /**
     * Assigned at the end of onCreate; syncCookies dereferences it, so no load may reach
     * syncCookies before that.
     */
    private CookieManager cookieManager;

    private String pageTitle;
    private String pageUrl;
    /**
     * The shared default Jockey from JockeyImpl.getDefault(); it stays null until onCreate, which
     * is why unregisterJockeyHandlers checks it.
     */
    public Jockey jockey;

    //key：上传结果中的 param 标识，value: JsonUtils toString 后的 UploadImageResult
    private HashMap<String, String> uploadedImages = new HashMap<>();

    /**
     * Turned into JSON text by JsonUtils in onActivityResult and stored in uploadedImages as a
     * string, not as an object.
     */
    public static class UploadImageResult {
        public long storageId;
        public String url;
    }

    public class JsInterface {

        @JavascriptInterface
        public String getAuthToken(String key) {
            Log.v(TAG2, "getAuthToken key:" + key);
            return AccountManager2.getInstance().getOrgAuthToken();
        }

        @JavascriptInterface
        public String getUploadedImage(String key) {
            Log.v(TAG2, "getUploadedImage key:" + key);
            // Returns the JSON stored by onActivityResult for this param, or null when no upload
            // with that key has finished.
            return uploadedImages.get(key);
        }

        @JavascriptInterface
        public void removeUploadedImage(String key) {
            Log.v(TAG2, "removeUploadedImage key:" + key);
            // After reading a result the page can drop it, so later getUploadedImage calls with
            // the same key return null.
            uploadedImages.remove(key);
        }
    }

    /**
     * Puts the same three extras as buildIntent but starts the activity at once.
     */
    public static void start(Context context, String url, String title, String htmldata) {
        Intent intent = new Intent(context, WebViewWithJockeyActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("htmldata", htmldata);
        context.startActivity(intent);
    }

    public static void startWithTeacher(Context context, String url, long teacherId, ShareContentModel shareContent) {
        context.startActivity(buildTeacherIntent(context, url, teacherId, shareContent));
    }

    public static Intent buildIntent(Context context, String url, String title, String htmldata) {
        Intent intent = new Intent(context, WebViewWithJockeyActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("htmldata", htmldata);
        return intent;
    }

    /**
     * No title or htmldata is set; shareContent is put only when non-null, so onCreate's hasExtra
     * check leaves the field null otherwise.
     */
    public static Intent buildTeacherIntent(Context context, String url, long teacherId, ShareContentModel shareContent) {
        Intent intent = new Intent(context, WebViewWithJockeyActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("teacherId", teacherId);
        if (shareContent != null) {
            intent.putExtra("shareContent", shareContent);
        }
        return intent;
    }

    @Override
    public String getTag() {
        return TAG2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_with_jockey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, so any setup done in the base class cannot see these extras
        // through the fields here.
        teacherId = getIntent().getLongExtra("teacherId", 0);

        if (getIntent().hasExtra("shareContent")) {
            shareContent = (ShareContentModel)getIntent().getSerializableExtra("shareContent");
        }

        // None of the builders here put hide_title, so it is false unless a caller adds it; the
        // query parameter below can only turn hiding on.
        boolean hideTitle = getIntent().getBooleanExtra("hide_title", false);
        // Matching is case-sensitive: "?hideTitle=true" hides the bar, but "?hideTitle=TRUE" does
        // not. Uri.parse throws on a null url and getQueryParameter throws on opaque URIs such as
        // mailto:, and the catch keeps the extra's value in both cases.
        try {
            Uri uri = Uri.parse(url);
            String parameter = uri.getQueryParameter("hideTitle");
            if (!TextUtils.isEmpty(parameter) && parameter.equals("true")) {
                hideTitle = true;
            }
        } catch (Exception e) {
            Log.e(TAG2, "parse uri error, e:" + e.getLocalizedMessage());
        }

        if (titleBar != null) {
            if (hideTitle) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
            }
        }

        // Must run before registerJockeyHandlers, which dereferences jockey.
        jockey = JockeyImpl.getDefault();
        jockey.configure(webView);
        jockey.setWebViewClient(new JockeyWebViewClient(this));

        // Pages reach JsInterface through this name, for example javaFunc.getUploadedImage(key).
        webView.addJavascriptInterface(new JsInterface(), "javaFunc");

        registerJockeyHandlers();

        // Accepting cookies is turned on here so the token cookies written by syncCookies are
        // kept.
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Handlers are removed before super.onDestroy so the shared default Jockey stops holding
        // handlers built with this activity.
        WebCacheUtils.clearCache();
        unregisterJockeyHandlers();

        if (!TextUtils.isEmpty(url)) {
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // HashMap is Serializable, so the whole map is stored under "mUploadedImages" and read
        // back in onRestoreInstanceState.
        outState.putSerializable("mUploadedImages", uploadedImages);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.v(TAG2, "onRestoreInstanceState");
        // If the map is empty it is replaced by the saved one; otherwise the saved entries are
        // copied in and win on duplicate keys, e.g. current {a=x} plus saved {a=y, b=z} gives
        // {a=y, b=z}.
        if (savedInstanceState.containsKey("mUploadedImages")) {
            if (uploadedImages == null || uploadedImages.size() == 0) {
                uploadedImages = (HashMap<String, String>) savedInstanceState.getSerializable("mUploadedImages");
            } else {
                Map<String, String> hashMap =  (HashMap<String, String>) savedInstanceState.getSerializable("mUploadedImages");
                for (Map.Entry<String, String> kv : hashMap.entrySet()) {
                    uploadedImages.put(kv.getKey(), kv.getValue());
                }
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Each event name the page sends is bound to a handler built with this activity. Names are
     * case-sensitive, and each name added here needs a matching off call in
     * unregisterJockeyHandlers.
     */
    protected void registerJockeyHandlers() {
        jockey.on("action", new ActionHandler(WebViewWithJockeyActivity.this));
        jockey.on("callback", new CallbackHandler(WebViewWithJockeyActivity.this));
        jockey.on("toNewWindow", new NewWindowHandler(WebViewWithJockeyActivity.this));
        jockey.on("closeWindow", new CloseWindowHandler(WebViewWithJockeyActivity.this));
        jockey.on("hideTitle", new HideTitleHandler(WebViewWithJockeyActivity.this));
        jockey.on("getUserInfo", new GetUserInfoHandler(WebViewWithJockeyActivity.this));
        jockey.on("getVersionInfo", new GetVersionInfoHandler(WebViewWithJockeyActivity.this));
        jockey.on("getAuthToken", new GetAuthTokenHandler(WebViewWithJockeyActivity.this));
        jockey.on("setShareInfo", new SetShareInfoHandler(WebViewWithJockeyActivity.this));
        jockey.on("doShare", new DoShareHandler(WebViewWithJockeyActivity.this));
        jockey.on("setPageTitle", new SetPageTitleHandler(WebViewWithJockeyActivity.this));

        jockey.on("getCheckLogin", new GetCheckLoginHandler(WebViewWithJockeyActivity.this));
        jockey.on("toViewImage", new ViewImageHandler(WebViewWithJockeyActivity.this));
        jockey.on("toMakePhoneCall", new MakePhoneCallHandler(WebViewWithJockeyActivity.this));
        jockey.on("toPlayAudio", new PlayAudioHandler(WebViewWithJockeyActivity.this));
        jockey.on("getLocation", new GetLocationHandler(WebViewWithJockeyActivity.this));

        jockey.on("setTitleBar", new SetTitleBarHandler(WebViewWithJockeyActivity.this));

        jockey.on("goBack", new GoBackHandler(WebViewWithJockeyActivity.this));
        jockey.on("OrderControlCancel", new OrderControlCancelHandler(WebViewWithJockeyActivity.this));
        jockey.on("OrderChangePrice", new OrderChangePriceHandler(WebViewWithJockeyActivity.this));
        jockey.on("OrderControlLesson", new OrderControlLessonHandler(WebViewWithJockeyActivity.this));
        jockey.on("OrderControlComment", new OrderControlCommentHandler(WebViewWithJockeyActivity.this));
        jockey.on("OrderAppeal", new OrderAppealHandler(WebViewWithJockeyActivity.this));
        jockey.on("toMap", new MapHandler(WebViewWithJockeyActivity.this));
        jockey.on("toClassCourseMoreList", new ClassCourseMoreListHandler(WebViewWithJockeyActivity.this));
        jockey.on("uploadImage", new UploadImageHandler(WebViewWithJockeyActivity.this));
        jockey.on("finishCharge", new FinishChargeHandler(WebViewWithJockeyActivity.this));
    }

    /**
     * Does nothing in this class; a subclass can override it.
     */
    public void onJockeyCallback(String tag, String data) {
    }

    /** The page finished a charge (FinishChargeHandler); a plain web screen just closes. */
    protected void onFinishCharge(String chargeId, String chargeCode) {
        finish();
    }

    /**
     * Public static entry to the protected onFinishCharge; the call dispatches virtually, so a
     * subclass override runs instead of the plain finish.
     */
    public static void finishCharge(WebViewWithJockeyActivity activity, String chargeId, String chargeCode) {
        activity.onFinishCharge(chargeId, chargeCode);
    }

    /**
     * The null check covers the case where onCreate did not reach the Jockey setup. off is also
     * called for names that this class never registers.
     */
    protected void unregisterJockeyHandlers() {
        if (jockey != null) {
            jockey.off("action");
            jockey.off("callback");
            jockey.off("toNewWindow");
            jockey.off("closeWindow");
            jockey.off("hideTitle");
            jockey.off("getUserInfo");
            jockey.off("getVersionInfo");
            jockey.off("getAuthToken");
            jockey.off("setShareInfo");
            jockey.off("setPageTitle");

            jockey.off("getCheckLogin");
            jockey.off("toChat");
            jockey.off("toViewImage");
            jockey.off("toMakePhoneCall");
            jockey.off("toPlayAudio");
            jockey.off("getLocation");
            jockey.off("setTitleBar");

            jockey.off("goBack");
            jockey.off("OrderControlCancel");
            jockey.off("OrderChangePrice");
            jockey.off("OrderControlLesson");
            jockey.off("OrderControlComment");
            jockey.off("OrderAppeal");
            jockey.off("toMap");
            jockey.off("toClassCourseMoreList");
            jockey.off("uploadImage");
            jockey.off("hermesDoctor");
            jockey.off("finishCharge");
        }
    }

    private void showJockeyUnsupportedToast() {
        ToastHelper.showText(this, getString(R.string.wv_with_jockey_not_support_jockey));
    }

    // 给 http 链接追加屏幕宽度与网络类型参数
    private String appendScreenParams(String url) {
        // Also true for https, so both schemes get the parameters; other schemes are returned
        // unchanged.
        if (url.startsWith("http")) {
            int screenWidth1 = (int) (DisplayUtils.getScreenWidthPixels(this) / DisplayUtils.getScreenDensity(this));
            int screenWidth2 = DisplayUtils.getScreenWidthPixels(this);
            String net = null;
            switch (NetWorkUtils.getNetType(this)) {
                case 2000:
                    net = "wifi";
                    break;
                case 2002:
                    net = "3G";
                    break;
            }


            try {
                String append = "sw=" + screenWidth1 + "&pw=" + screenWidth2;
                if (net != null) {
                    append += "&net=" + net;
                }


                BJUrl parse = BJUrl.parse(url);

                // When BJUrl cannot parse the url, only sw is appended, so pw and net are dropped.
                if (parse == null) {
                    url += "?sw=" + screenWidth1;
                } else {
                    if (parse.getParameters() == null || parse.getParameters().isEmpty()) {
                        url += "?" + append;
                    } else if (!parse.getParameters().containsKey("sw")) {
                        url = url.replaceFirst("\\?", "?" + append + "&");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public void showShareButton() {
        if (shareContent != null) {
            Log.v(TAG2, "will show share button");
        }
    }

    @Override
    protected void loadUrl(String url) {
        // Passing a null user clears authToken before cookies are synced.
        loadUserUrl(null, url);
    }

    private void loadUserUrl(UserDetailModel user, String url) {
        if (user == null) {
            authToken = null;
        } else {
            authToken = user.data.teacher_auth_token;
        }

        // The app version suffix is added to whatever user agent the WebView currently reports.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "-SampleOrg-sampleapp-" + AppUtils.getAppVersion(this));
        Log.v(TAG2, "UA:" + webView.getSettings().getUserAgentString());

        // Cookies are keyed by the url as given, before appendScreenParams adds its query.
        syncCookies(url);
        Log.v(TAG2, "agent:" + webView.getSettings().getUserAgentString());
        url = appendScreenParams(url);

        webView.loadUrl(url);
    }

    /**
     * Each cookie is written for both the full url and the host, which falls back to a fixed
     * domain when the url has no host, such as a relative path.
     */
    private void syncCookies(String url) {
        if (!TextUtils.isEmpty(url)) {
            Log.v(TAG2, "url:" + url);
            String domain = null;
            try {
                Uri uri = Uri.parse(url);
                domain = uri.getHost();
            } catch (Exception e) {
            }

            if (TextUtils.isEmpty(domain)) {
                domain = ".sampleorg.example";
            }

            // Three cases: logged in with authToken writes AUTH_TOKEN and the org token (or an
            // empty ORG_AUTH_TOKEN); an org token alone writes it with an empty AUTH_TOKEN;
            // otherwise both are emptied. The empty values overwrite tokens left over from an
            // earlier load.
            if (AccountManager2.getInstance().isLogin() && !TextUtils.isEmpty(authToken)) {
                cookieManager.setCookie(url, "AUTH_TOKEN=" + authToken);
                cookieManager.setCookie(domain, "AUTH_TOKEN=" + authToken);
                if (!TextUtils.isEmpty(AccountManager2.getInstance().getOrgAuthToken())) {
                    cookieManager.setCookie(url, "ORG_AUTH_TOKEN=" + AccountManager2.getInstance().getOrgAuthToken());
                    cookieManager.setCookie(domain, "ORG_AUTH_TOKEN=" + AccountManager2.getInstance().getOrgAuthToken());
                } else {
                    cookieManager.setCookie(url, "ORG_AUTH_TOKEN=");
                    cookieManager.setCookie(domain, "ORG_AUTH_TOKEN=");
                }
                Log.v(TAG2, "token cookies set");
            } else if (!TextUtils.isEmpty(AccountManager2.getInstance().getOrgAuthToken()))  {
                cookieManager.setCookie(url, "ORG_AUTH_TOKEN=" + AccountManager2.getInstance().getOrgAuthToken());
                cookieManager.setCookie(domain, "ORG_AUTH_TOKEN=" + AccountManager2.getInstance().getOrgAuthToken());

                cookieManager.setCookie(url, "AUTH_TOKEN=");
                cookieManager.setCookie(domain, "AUTH_TOKEN=");
                Log.v(TAG2, "token cookies set");
            } else {
                cookieManager.setCookie(url, "AUTH_TOKEN=");
                cookieManager.setCookie(url, "ORG_AUTH_TOKEN=");
                cookieManager.setCookie(domain, "AUTH_TOKEN=");
                cookieManager.setCookie(domain, "ORG_AUTH_TOKEN=");
            }
        } else {
            Log.e(TAG2, "url is null ?!");
        }
    }

    public void setShareContent(ShareContentModel shareContent) {
        this.shareContent = shareContent;
    }

    public void showTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void openShare() {
        if (shareContent != null) {
            ShareActivity.start(this, shareContent);
        }
    }

    public void clearUiState() {
        // Jockey handlers may call this off the UI thread; runOnUiThread runs the runnable at once
        // on the UI thread and posts it otherwise.
        runOnUiThread(new ClearUiStateRunnable(this));
    }

    public void refreshUiState() {
        runOnUiThread(new RefreshUiStateRunnable(this));
    }

    /**
     * Refreshes and then clears UI state before reload, the reverse of onRetry; on the UI thread
     * both runnables run at once in this order.
     */
    @Override
    protected void reloadPage() {
        refreshUiState();
        clearUiState();

        webView.reload();
    }

    @Override
    protected void onRetry() {
        clearUiState();

        refreshUiState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG2, "onActivityResult");
        // Only RESULT_OK with request code 1002 is handled; any other result is ignored after the
        // base class sees it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    // A missing id becomes 0 and a null param is stored under "". For example,
                    // param "cover", id 5 and url u store the JSON of {storageId 5, url u} under
                    // "cover"; a later upload with the same param replaces it.
                    long id = data.getLongExtra("id", 0);
                    String url = data.getStringExtra("url");
                    String param = data.getStringExtra("param");

                    UploadImageResult result = new UploadImageResult();
                    result.url = url;
                    result.storageId = id;

                    String string = JsonUtils.toString(result);
                    if (param == null) {
                        param = "";
                    }
                    uploadedImages.put(param, string);
                    break;
            }
        }
    }
}
