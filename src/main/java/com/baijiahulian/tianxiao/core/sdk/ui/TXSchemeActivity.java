/*
 * Receives a scheme URL through an intent's data, routes it, and finishes at once without a
 * layout.
 */
package com.baijiahulian.tianxiao.core.sdk.ui;

import android.content.Intent;
import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.SchemeRouter;

/**
 * Function: 用于接收scheme跳转的Activity
 */
public class TXSchemeActivity extends BaseActivity {

    @Override
    protected boolean setupContentView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDataString is null when the launching intent has no data URI; the value goes to
        // openScheme as is.
        String schemeUrl = getIntent().getDataString();
        openScheme(schemeUrl);
        // finish runs in both entry paths, so this screen closes right after handing the URL on.
        finish();
    }

    /**
     * Covers a new intent delivered to an existing instance, which onCreate would not see.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openScheme(intent.getDataString());
        finish();
    }

    /**
     * 打开对应路由
     */
    private void openScheme(String url) {
        // Before the splash screen has run, the app's launcher activity is started instead, carrying the
        // url in the "intent.url" extra.
        if (splashShown) {
            SchemeRouter.getInstance().openUrl(this, url);
        } else {
            Intent launcherIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            launcherIntent.putExtra("intent.url", url);
            startActivity(launcherIntent);
        }
    }
}
