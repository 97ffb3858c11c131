/*
 * Shows a welcome page. start opens the activity with a URL, and onCreate embeds that URL in a web
 * view fragment and records in ObjectCache that the guide was shown. Tapping the start text opens
 * the live room and closes this page.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.welive.sdk.R;

import unnamed.BaseActivity;
import unnamed.DataBindingUtil;
import unnamed.GuideActivityBinding;
import unnamed.LiveRoomManager;
import unnamed.ObjectCache;

/**
 * 欢迎页面
 * Description:
 */
public class TXWLGuideActivity extends BaseActivity implements View.OnClickListener {
    private GuideActivityBinding binding;
    
    public static void start(Context context, String url) {
        // An empty or null URL opens nothing, so a launch through this method always carries a
        // non-empty "intent.url" extra.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, TXWLGuideActivity.class);
            intent.putExtra("intent.url", url);
            context.startActivity(intent);
        }
    }
    
    @Override
    protected boolean inflateLayout() {
        binding = (GuideActivityBinding) DataBindingUtil.setContentView(this, R.layout.txwl_acitivty_guide);
        return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle(getString(R.string.txwl_welive));
        initTitleBar();
        binding.startText.setOnClickListener(this);
        TXWebViewFragment webViewFragment = new TXWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", getIntent().getStringExtra("intent.url"));
        webViewFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, webViewFragment).commitAllowingStateLoss();
        // The flag is written on every creation, before the user taps start, so just opening the
        // page counts as having shown the guide.
        ObjectCache.getInstance().putBoolean("txwl.cache.key.guide.shown", true);
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start) {
            LiveRoomManager.openRoom(this);
            // Finishing removes the guide from the back stack, so leaving the live room does not
            // return here.
            finish();
        }
    }
    
}
