/*
 * Shows a page in a WebView, taken from the url extra, the intent's data URI or an htmldata
 * string. Its chrome client copies the page title and load progress into the bar and asks the user
 * before granting geolocation. File-chooser requests launch CropImageActivity on a fresh temporary
 * path under request code 1000. onActivityResult then passes that file back to the pending upload
 * callback, or passes nothing on cancel. The WebView follows the activity's pause, resume, save,
 * restore and destroy, and back walks page history before closing.
 */
package com.dralania.org.sdk.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baijiahulian.common.utils.FileUtils;
import com.dralania.org.sdk.R;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.DebugConfig;
import unnamed.DownloadListener;

public class WebViewActivity extends BaseActivity
{
    public static final String TAG = WebViewActivity.class.getSimpleName();

    /**
     * Start URL taken from the intent and restored on recreation; in this class currentUrl is set
     * from it only in onPostCreate.
     */
    protected String url;
    public String currentUrl;
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Pending chooser callbacks: the single-Uri form is set by the openFileChooser overloads and
     * the array form by onShowFileChooser. onFileChosen answers each one that is set and then
     * clears it, so it answers a callback at most once.
     */
    ValueCallback<Uri> filePathCallback;
    ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Path given to the crop screen for the chosen file and read back in onActivityResult. It is
     * saved with the instance state so the result can still be found after the activity is
     * recreated.
     */
    String tempPicPath;

    @Override public String getTag()
    {
        return TAG;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_webview;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initTitleBar();
        url = getIntent().getStringExtra("url");
        // The url extra wins; the data URI is used only when that extra is missing or empty.
        if (TextUtils.isEmpty(url))
        {
            Uri uri = getIntent().getData();
            if (uri != null)
            {
                url = uri.toString();
                Log.v(TAG, "get uri:" + uri.toString());
            }
        }

        setTitleText(getIntent().getStringExtra("title"));
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        webView = (WebView)findViewById(R.id.webview_wv);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(FileUtils.tryGetGoodDiskFilesDir(this));
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Remote debugging is turned on only outside release builds and on API levels above
        // KitKat.
        if (!DebugConfig.isRelease && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebChromeClient(new WebChromeClient()
        {

            @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage)
            {
                Log.d(TAG, consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override public void onGeolocationPermissionsShowPrompt(final String origin, final android.webkit.GeolocationPermissions.Callback callback)
            {
                // Both buttons share this listener. Permission is granted only for the positive
                // button and is not retained, so the page has to ask again next time.
                DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener()
                {
                    @Override public void onClick(DialogInterface dialog, int which)
                    {
                        callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
                    }
                };
                // The dialog can't be cancelled, so the user must pick one of the two buttons.
                new AlertDialog.Builder(WebViewActivity.this).setMessage(origin + " 请求获取您的位置").setCancelable(false)
                        .setPositiveButton("允许", answer).setNegativeButton("拒绝", answer).show();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
            {
                Log.v(TAG, "onShowFileChooser");
                filePathCallbacks = filePathCallback;
                openFileChooser(fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : "*/*");
                return true;
            }

            // These public overloads are not overrides. Each stores the single-Uri callback and
            // delegates to the private chooser; the capture argument is ignored.
            public void openFileChooser(ValueCallback<Uri> uploadFile)
            {
                Log.v(TAG, "openFileChooser1");
                filePathCallback = uploadFile;
                openFileChooser("*/*");
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType)
            {
                Log.v(TAG, "openFileChooser2");
                filePathCallback = uploadFile;
                openFileChooser(acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture)
            {
                Log.v(TAG, "openFileChooser3");
                filePathCallback = uploadFile;
                openFileChooser(acceptType);
            }

            private void openFileChooser(String acceptType)
            {
                // Deletes the previous temporary file before naming a new one, so repeated choices
                // don't pile up files in the cache directory.
                if (!TextUtils.isEmpty(tempPicPath))
                {
                    File file = new File(tempPicPath);
                    if (file.exists())
                    {
                        file.delete();
                    }
                }
                // The millisecond timestamp suffix gives each request its own path.
                tempPicPath = FileUtils.tryGetGoodDiskCacheDir(WebViewActivity.this) + File.separator + "temp_choose_file" + System.currentTimeMillis();
                Intent intent = CropImageActivity.createIntent(WebViewActivity.this, tempPicPath, true);
                startActivityForResult(intent, 1000);
            }

            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                setTitleText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // The bar hides at 100, but the drawn value is capped at 90. For example, 95 shows
                // as 90 until loading finishes. The capped value is also what reaches super.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                if (newProgress > 90)
                {
                    newProgress = 90;
                }
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

        });

        webView.setDownloadListener(new DownloadListener(this));
    }

    /**
     * For the array callback, a null uri becomes an empty array instead of null.
     */
    private void onFileChosen(Uri uri)
    {
        if (filePathCallback != null)
        {
            filePathCallback.onReceiveValue(uri);
            filePathCallback = null;
        }
        if (filePathCallbacks != null)
        {
            if (uri != null)
            {
                filePathCallbacks.onReceiveValue(new Uri[]{ uri });
            }
            else
            {
                filePathCallbacks.onReceiveValue(new Uri[0]);
            }
            filePathCallbacks = null;
        }
    }

    @Override protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        Log.v(TAG, "onPostCreate");
        // A non-empty url is loaded first; otherwise htmldata is rendered with no base URL. With
        // neither, the view stays blank.
        String datas = getIntent().getStringExtra("htmldata");
        currentUrl = url;
        if (!TextUtils.isEmpty(url))
        {
            loadUrl(url);
        }
        else if (!TextUtils.isEmpty(datas))
        {
            webView.loadDataWithBaseURL(null, datas, "text/html", "UTF-8", null);
        }
    }

    /** Loads the page again; a retry after a failed load calls onRetry. */
    protected void reloadPage()
    {
        webView.reload();
    }

    protected void onRetry()
    {
        reloadPage();
    }

    protected void loadUrl(String url)
    {
        webView.loadUrl(url);
    }

    @TargetApi(11)
    @Override
    protected void onPause()
    {
        if (Build.VERSION.SDK_INT >= 11)
        {
            webView.onPause();
        }
        super.onPause();
    }

    @TargetApi(11)
    @Override
    protected void onResume()
    {
        if (Build.VERSION.SDK_INT >= 11)
        {
            webView.onResume();
        }
        super.onResume();
    }

    @Override protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stores the temp path and both URLs alongside the WebView's own state, so a chooser
        // result and the navigation survive recreation.
        outState.putString("mTempPicPath", tempPicPath);
        outState.putString("mUrl", url);
        outState.putString("mCurrentUrl", currentUrl);
        webView.saveState(outState);
        Log.v(TAG, "onSaveInstanceState");
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        Log.v(TAG, "onRestoreInstanceState");
        tempPicPath = savedInstanceState.getString("mTempPicPath");
        url = savedInstanceState.getString("mUrl");
        currentUrl = savedInstanceState.getString("mCurrentUrl");
        webView.restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override protected void onDestroy()
    {
        Log.v(TAG, "onDestroy");
        // Stops loading, detaches child views and destroys the WebView before the activity is torn
        // down, then drops the reference.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "onActivityResult");
        switch (requestCode)
        {
            // Any non-OK result, including a cancelled chooser, answers the page with no file so
            // its request is not left pending.
            case 1000:
                if (resultCode != RESULT_OK)
                {
                    onFileChosen(null);
                    return;
                }
                // tempPicPath was set just before the chooser started, or was restored from saved
                // state.
                Uri uri = Uri.fromFile(new File(tempPicPath));
                Log.v(TAG, "uri is " + uri.toString());
                onFileChosen(uri);
                break;
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.v(TAG, "onKeyDown");
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onBackPressed()
    {
        // Back goes through page history first and leaves the activity only when there is no page
        // to go back to.
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }
}
