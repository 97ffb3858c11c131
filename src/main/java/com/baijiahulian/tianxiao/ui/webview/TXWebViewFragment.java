/*
 * Hosts a web page inside a fragment and bridges it to the app. On activity creation it clears all
 * cookies, configures the WebView, and installs a chrome client for title, capped progress and
 * file choosers. It also installs a page client through Jockey, exposes a JavaScript object,
 * registers Jockey event handlers and syncs session cookies. It then appends screen and network
 * parameters to the URL and loads it. Page actions arrive through Jockey and are dispatched on the
 * UI thread, while file picks come back through onActivityResult into whichever WebView chooser
 * callback is pending. The uploaded-image map is shared by app code and the JavaScript bridge and
 * is saved with instance state.
 */
package com.baijiahulian.tianxiao.ui.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.baijiahulian.common.tools.url.BJUrl;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.FileUtils;
import com.baijiahulian.common.utils.NetWorkUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.ui.TXFragmentContainerActivity;
import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyHandler;
import com.jockeyjs.JockeyImpl;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.ChunkedLogger;
import unnamed.JockeyManager;
import unnamed.ShareContent;
import unnamed.WebSessionManager;
import unnamed.WebViewConfig;

/**
 * 应用内嵌展示网页Fragment
 * 创建的时候请带上url参数,
 * 注意:
 * 	1.url中可以带上{@link TXWebViewFragment#URI_PARAM_HIDE_TITLE}参数,设置为true,此页面就隐藏标题栏
 */
@SuppressWarnings("deprecation")
public class TXWebViewFragment extends BaseFragment {
    /**
     * Argument keys read in onActivityCreated; show_progress counts as true when the bundle lacks
     * it.
     */
    public static final String INTENT_IN_STR_URL = "url";
    public static final String INTENT_IN_BOOL_SHOW_PROGRESS = "show_progress";

    private static final String TAG = TXWebViewFragment.class.getSimpleName();
    /**
     * Request code that links the chooser intent started by every file-chooser callback to
     * onActivityResult.
     */
    private static final int REQUEST_FILE_CHOOSER = 1;
    /**
     * Query parameter checked by loadUrl; only the exact value "true" hides the title bar.
     */
    private static final String URI_PARAM_HIDE_TITLE = "hideTitle";

    /**
     * Static, so all instances share it: each launch method sets it just before starting the
     * container, and onActivityCreated reads whatever the most recent launch left.
     */
    private static boolean FLAG_FILLED_IN_SCREEN = false; // 页面是否以铺满全屏为初始值

    private WebView mWebView;
    private ProgressBar mProgressbar;
    /**
     * Pending chooser callbacks: the single-Uri form is set by the openFileChooser variants and
     * the array form by onShowFileChooser; each is cleared once it receives a value.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * When true, back presses skip the page history and go straight to the host.
     */
    private boolean mForceGoBackAble;

    private CookieManager mCookieManager;
    /**
     * URL whose cookies were last synced, so onResume can sync the same URL again.
     */
    private String mCookieUrl;

    /**
     * Updated at every page start; getTokenForPage decides by this URL's host.
     */
    private String mCurrentUrl;
    protected Jockey mJockey;

    /**
     * Maps an image URL to its storage id; it is written by addUploadedImage and restore and read
     * or removed by the bridge, all under the fragment's monitor.
     */
    private HashMap<String, String> mUploadedImages = new HashMap<String, String>();
    private ShareContent mShareInfo;

    /**
     * A null or empty URL starts nothing; otherwise the flag is cleared so this page opens at
     * normal scale.
     */
    public static void launch(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            FLAG_FILLED_IN_SCREEN = false;
            Bundle b = new Bundle();
            b.putString(INTENT_IN_STR_URL, url);
            TXFragmentContainerActivity.start(context, TXWebViewFragment.class, b);
        }
    }

    /**
     * Same as launch, except the static flag makes the page start fully zoomed out.
     */
    public static void launchFilledInScreen(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            FLAG_FILLED_IN_SCREEN = true;
            Bundle b = new Bundle();
            b.putString(INTENT_IN_STR_URL, url);
            TXFragmentContainerActivity.start(context, TXWebViewFragment.class, b);
        }
    }

    @Override
    public final boolean onBackPressed() {
        if (!mForceGoBackAble && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tx_fragment_webview, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Swaps in a blank page once the view is gone, so the previous page stops showing and
        // running.
        mWebView.loadUrl("about:blank");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every launch path puts the URL in a Bundle, so getArguments is expected to be non-null
        // here.
        String url = getArguments().getString(INTENT_IN_STR_URL);
        boolean showProcess = getArguments().getBoolean(INTENT_IN_BOOL_SHOW_PROGRESS, true);
        // Turns on remote debugging for test and beta builds on API 19 and up.
        if (TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_TEST || TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_BETA) {
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // Wipes every cookie before the session cookies are synced further down, so the page
        // starts with no leftovers from earlier pages.
        ClearCookies(getActivity());
        mWebView = (WebView) getView().findViewById(R.id.webview_wv);
        mProgressbar = (ProgressBar) getView().findViewById(R.id.webview_progressbar);
        if (!showProcess) {
            mProgressbar.setVisibility(View.GONE);
        }
        // A second check that enables debugging for any non-online environment above API 19.
        if (TXDeployManager.getEnvironment() != TXDeployManager.EnvironmentType.TYPE_ONLINE && Build.VERSION.SDK_INT > 19) { // 4.4以后支持web页面调试能力
            WebView.setWebContentsDebuggingEnabled(true);
        }

        if (AppUtils2.shouldUseSoftwareLayer()) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setGeolocationDatabasePath(FileUtils.tryGetGoodDiskFilesDir(getContext()));
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 铺满全屏时以最小缩放比例初始显示
        if (FLAG_FILLED_IN_SCREEN) {
            mWebView.setInitialScale(1);
        }
        // 5.0以后允许http页面允许引用其他http的资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Chrome client: pushes titles to the host, drives the progress bar and opens the system
        // content picker for file inputs.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The cast fails when the host is not a BaseActivity; that failure is logged and
                // the title is left unchanged.
                try {
                    ((BaseActivity) getActivity()).setTitleText(title);
                } catch (Exception e) {
                    ChunkedLogger.error(TAG, "set title error, e:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Caps the bar at 90, so a reported 100 shows as 90; onPageFinished hides the bar
                // rather than letting it show complete.
                if (newProgress > 90) {
                    newProgress = 90;
                }
                mProgressbar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            // For Android < 3.0   
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback,
                    String acceptType) {
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // This variant asks for any file type, while the other choosers ask for images;
                // acceptType and capture do not affect the intent.
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_FILE_CHOOSER);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                    String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                ChunkedLogger.debug(TAG, "onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");
                mUploadCallbackAboveL = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_CHOOSER);
                return true;
            }
        });

        // Add jockey for js and java(android) interaction
        mJockey = JockeyImpl.getDefault();
        // Jockey is bound to this WebView, and the page-navigation hooks below are given to Jockey
        // rather than set on the WebView directly.
        mJockey.configure(mWebView);
        mJockey.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                ChunkedLogger.trace(TAG, "load resource:" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ChunkedLogger.trace(TAG, "origin url:" + url);
                // tel: links open the dialer instead of navigating; returning true stops the
                // WebView from loading them.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
                // Recorded at page start, so token requests from the bridge are judged by the new
                // page's host.
                mCurrentUrl = url;
                if (showProcess) {
                    mProgressbar.setVisibility(View.VISIBLE);
                }
			}

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ChunkedLogger.error(TAG, "received error code:" + errorCode + " des:" + description + " url:" + failingUrl);
            }

            @Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// When loading ends, the progress bar is hidden and the title is refreshed from
				// the page, provided the host is a BaseActivity.
				if(mWebView != null) {
					mProgressbar.setVisibility(View.GONE);
					if (getActivity() != null && getActivity() instanceof BaseActivity) {
						((BaseActivity) getActivity()).setTitleText(mWebView.getTitle());
					}
				}
			}
		});

        // Page scripts reach JsInterface through the global name javaFunc.
        mWebView.addJavascriptInterface(new JsInterface(), "javaFunc");

        // Registers the two Jockey event names; onDestroy unregisters them through
        // clearJockeyEvent.
        setJockeyEvents();
        mCookieManager = CookieManager.getInstance();
        mCookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The third-party cookie setting exists only from API 21.
            mCookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        setUA();
        // Cookies are synced for the URL as passed in, before the screen parameters are appended.
        setTokenCookies(url);
       
        // 屏幕宽度和网络类型
        mCurrentUrl = checkWebUrlScreenWidth(url);
        loadUrl(mCurrentUrl);
    }

    /**
     * On API 22+ it removes all cookies asynchronously with no callback and flushes them to
     * storage. Older versions need a CookieSyncManager created and started around the removal,
     * then synced.
     */
    public static void ClearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr =CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager= CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * 向js发送Action
     */
    public final void sendAction(String name, String token, Map<String, Object> data) {
        // For example, sendAction("share", "t1", null) sends {name: share, token: t1} under the
        // event "action"; the data key is left out when data is null.
        Map<String, Object> jockeyData = new HashMap<String, Object>();
        jockeyData.put("name", name);
        jockeyData.put("token", token);
        if (data != null) {
            jockeyData.put("data", data);
        }
        mJockey.send("action", mWebView, jockeyData);
    }

    @Override
    public final void onDestroy() {
        // Unregisters both event names before teardown, so handlers that hold this fragment stop
        // receiving events.
        clearJockeyEvent();
        super.onDestroy();
    }

    private void setJockeyEvents() {
        // "action" events go to handleAction and "callback" events go to handleCallback.
        mJockey.on("action", new JockeyHandler() {
            @Override
            public void doPerform(Map<Object, Object> payload) {
                handleAction(payload);
            }
        });

        mJockey.on("callback", new JockeyHandler() {
            @Override
            protected void doPerform(Map<Object, Object> payload) {
                handleCallback(payload);
            }
        });
    }

    private void handleAction(Map<Object, Object> payload) {
        try {
            final String name = (String) payload.get("name");
            final String token;
            // The token may come in as a number: String.valueOf turns 42 into "42" and a missing
            // token into "null".
            if (payload.get("token") instanceof String) {
                token = (String) payload.get("token");
            } else {
                token = String.valueOf(payload.get("token"));
            }
            // Unchecked casts: a non-map data or non-string name throws ClassCastException, which
            // the catch below logs.
            final Map<String, Object> data = (Map<String, Object>) payload.get("data");
            ChunkedLogger.trace(TAG, "JockeyEvents action, name:" + name + " token:" + token);
            // Dispatch runs on the UI thread, where the fragment and WebView may be touched.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JockeyManager.getInstance().dispatchJockey(TXWebViewFragment.this, mWebView, mJockey, name, token, data);
                }
            });
        } catch (Exception e) {
            ChunkedLogger.error(TAG, "exception when do jockey action, e:" + e.getLocalizedMessage());
        }
    }

    private void handleCallback(Map<Object, Object> payload) {
        try {
            // Logs each callback's name and token; a payload with the wrong types is caught and
            // logged instead of thrown.
            final String name = (String) payload.get("name");
            final String token = (String) payload.get("token");
            final Map<Object, Object> data = (Map<Object, Object>) payload.get("data");
            ChunkedLogger.trace(TAG, "JockeyEvents callback, name:" + name + " token:" + token);
        } catch (Exception e) {
            ChunkedLogger.error(TAG, "exception when do jockey callback, e:" + e.getLocalizedMessage());
        }
    }

    private void clearJockeyEvent() {
        if (mJockey != null) {
            mJockey.off("action");
            mJockey.off("callback");
        }
    }

    /**
     * Returns "" for a null or empty URL; otherwise it may add sw, pw and net query parameters to
     * http and https URLs.
     */
    private String checkWebUrlScreenWidth(String url) {
        if (TextUtils.isEmpty(url)) {
            ChunkedLogger.error(TAG, "url is null ?!");
            return "";
        } else {
            // The prefix check covers both http and https; other schemes pass through unchanged.
            if (url.startsWith("http")) {
                // sw is the width in density-independent pixels and pw the width in physical
                // pixels: 1080 px at density 3.0 gives sw=360 and pw=1080.
                int sw = (int) (DisplayUtils.getScreenWidthPixels(getActivity()) / DisplayUtils.getScreenDensity(getActivity()));
                int pw = DisplayUtils.getScreenWidthPixels(getActivity());
                String net = null;
                // Type 2000 maps to wifi and 2002 to 3G; any other type adds no net parameter.
                switch (NetWorkUtils.getNetType(getActivity())) {
                    case 2000:
                        net = "wifi";
                        break;
                    case 2002:
                        net = "3G";
                        break;
                }
                try {
                    String screenstr = "sw=" + sw + "&pw=" + pw;
                    if (net != null) {
                        screenstr += "&net=" + net;
                    }

                    BJUrl bjUrl = BJUrl.parse(url);
                    // When BJUrl cannot parse the URL, only sw is appended.
                    if (bjUrl == null) {
                        url = url + "?" + "sw=" + sw;
                    } else {
                        if (bjUrl.getParameters() == null || bjUrl.getParameters().isEmpty()) {
                            url = url + "?" + screenstr;
                        }else if(!bjUrl.getParameters().containsKey("sw")){
                            url = url.replaceFirst("\\?", "?" + screenstr + "&");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    private void setUA() {
        // Appends a fixed suffix and the app version to the platform's default user agent.
        mWebView.getSettings().setUserAgentString(
        		mWebView.getSettings().getUserAgentString()+"-ExampleCo-tianxiao-"+TXDeployManager.getAppVersion());
    }

    private void setTokenCookies(String url) {
        // An empty URL only logs, leaving mCookieUrl unchanged.
        if (!TextUtils.isEmpty(url)) {
            mCookieUrl = url;
            WebSessionManager.getInstance().syncCookies(mCookieManager, mCookieUrl);
        } else {
            ChunkedLogger.error(TAG, "url is null ?!");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Syncs cookies again on every resume, using the URL remembered from the last successful
        // sync.
        setTokenCookies(mCookieUrl);
    }

    public final void loadUrl(String url) {
        // Only a hideTitle value of exactly "true" hides the title bar, so "?hideTitle=true" hides
        // it and "?hideTitle=1" does not. A URL that cannot be parsed keeps the bar.
        boolean hideTitle = false;
        try {
            Uri uri = Uri.parse(url);
            String value = uri.getQueryParameter(URI_PARAM_HIDE_TITLE);
            if (!TextUtils.isEmpty(value) && value.equals("true")) {
                hideTitle = true;
            }
        } catch (Exception e) {
            ChunkedLogger.error(TAG, "parse uri error, e:" + e.getLocalizedMessage());
        }
        // This only ever hides the bar; loading a later URL without the flag does not bring it
        // back.
        if (getActivity() instanceof BaseActivity && hideTitle) {
            ((BaseActivity) getActivity()).hideTitleBar();
        }
        mWebView.loadUrl(url);
    }

    /**
     * 登录token只给本应用域名下的页面(与登录cookie同一范围),其他页面得到null
     */
    final String getTokenForPage() {
        // A null mCurrentUrl becomes the text "null" before parsing. When the host is empty or one
        // of the app's own hosts, the session token is returned; any other host gets null.
        String host = Uri.parse(String.valueOf(mCurrentUrl)).getHost();
        return TextUtils.isEmpty(host) || WebViewConfig.isOwnHost(host) ? WebSessionManager.getInstance().getToken() : null;
    }

    /**
     * Synchronized on the fragment, matching the locked reads and removals in JsInterface.
     */
    public final synchronized void addUploadedImage(String url, String storageId) {
        mUploadedImages.put(url, storageId);
    }

    public final void setShareInfo(ShareContent info) {
        mShareInfo = info;
    }

    public final ShareContent getShareInfo() {
        return mShareInfo;
    }

    public final void setForceGoBack(boolean forceGoBackAble) {
        this.mForceGoBackAble = forceGoBackAble;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //暂存图片上传数据
        outState.putSerializable("uploadedImages", mUploadedImages);
    }

    /**
     * Merges rather than replaces when the map already has entries, and saved values overwrite
     * live ones under the same key. The bundle must be non-null.
     */
    public final synchronized void onRestoreInstanceState(Bundle savedInstanceState) {
        ChunkedLogger.trace(TAG, "onRestoreInstanceState");
        if (savedInstanceState.containsKey("uploadedImages")) {
            if (mUploadedImages == null || mUploadedImages.size() == 0) {
                mUploadedImages = (HashMap<String, String>) savedInstanceState.getSerializable("uploadedImages");
            } else {
                HashMap<String, String> tempMap = (HashMap<String, String>) savedInstanceState.getSerializable("uploadedImages");
                for (Map.Entry<String, String> e : tempMap.entrySet()) {
                    mUploadedImages.put(e.getKey(), e.getValue());
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            // Results arriving when no chooser is pending are ignored.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            // A cancelled pick or a missing intent yields null, which is still delivered so the
            // page's file input finishes.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // When both callbacks are pending, the array callback takes precedence.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_FILE_CHOOSER || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;

        // Any result other than OK delivers a null array.
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Multiple selections arrive as clip data, and each item's Uri is copied in order.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces any clip results with a single-entry array.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // Always delivers a value, even null, then clears the callback so the next chooser starts
        // fresh.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Page scripts call these methods off the UI thread, so access to the shared image map locks
     * the fragment.
     */
    public class JsInterface {

    	@JavascriptInterface
    	public String getAuthToken(String key) {
    		ChunkedLogger.trace(TAG, "getAuthToken key:" + key);
    		return getTokenForPage();
    	}
    	
        @JavascriptInterface
        public String getUploadedImage(String key) {
            ChunkedLogger.trace(TAG, "getUploadedImage key:" + key);
            synchronized (TXWebViewFragment.this) {
                return mUploadedImages.get(key);
            }
        }

        @JavascriptInterface
        public void removeUploadedImage(String key) {
            ChunkedLogger.trace(TAG, "removeUploadedImage key:" + key);
            synchronized (TXWebViewFragment.this) {
                mUploadedImages.remove(key);
            }
        }
    }

    /**
     * Plain holder that pairs a storage id with an image URL.
     */
    public static class UploadImageResult {
        public long storageId;
        public String url;
    }
}
