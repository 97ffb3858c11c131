/*
 * Shows an H5 preview of a luck draw in a web view fragment and lets the user publish it.
 * Publishing opens the publish-success screen with the same id and url, posts a party-changed
 * event and returns RESULT_OK. The title-bar back and the back key both return RESULT_CANCELED.
 * The url loaded in the web view carries an isPublishPage=1 query flag.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.tools.url.BJUrl;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.ManagerHolder;

/**
 * 抽奖活动预览
 */

public class TXMLuckDrawPreviewActivity extends BaseActivity implements View.OnClickListener {
    private String url;
    private long id;

    public static void start(BaseFragment fragment, int requestCode, long id, String url, String title) {
        // Nothing is started when the id is 0 or the url or title is empty, so the caller then
        // gets no result at all.
        if (id != 0 && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
            Intent intent = new Intent(fragment.getActivity(), TXMLuckDrawPreviewActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_luck_draw_preview);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        id = getIntent().getLongExtra("id", 0);

        setTitle(getIntent().getStringExtra("title"));
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCancel();
            }
        });

        findViewById(R.id.btn_publish).setOnClickListener(this);

        TXWebViewFragment fragment = new TXWebViewFragment();
        Bundle bundle = new Bundle();
        // Only the web view gets the flagged url; the url field passed on at publish keeps its
        // original form.
        bundle.putString("url", appendPublishFlag(url));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_publish) {
            // The success screen is started before this activity finishes, so it opens on top of
            // the caller.
            TXMLuckDrawPublishSuccessActivity.start(this, id, url);
            ManagerHolder.getInstance().getAccountManager().postPartyChangedEvent();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithCancel();
    }

    private void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 给 h5 页面地址附加 isPublishPage 标记
     */
    public String appendPublishFlag(String previewUrl) {
        // Only non-empty strings starting with "http" are changed; anything else, or any exception
        // while parsing, returns the input unchanged.
        if (!TextUtils.isEmpty(previewUrl) && previewUrl.startsWith("http")) {
            try {
                BJUrl bjUrl = BJUrl.parse(previewUrl);
                if (bjUrl == null) {
                    // An unparseable url is treated as having no query and gets "?isPublishPage=1"
                    // appended.
                    previewUrl = previewUrl + "?" + "isPublishPage" + "=1";
                } else {
                    // 带参数,但是没有 isPublishPage 这个参数 / 或者没有参数
                    if (bjUrl.getParameters() == null || bjUrl.getParameters().isEmpty()) {
                        previewUrl = previewUrl + "?" + "isPublishPage" + "=1";
                    } else if (!bjUrl.getParameters().containsKey("isPublishPage") ){
                        previewUrl = previewUrl.replaceFirst("\\?", "?" + "isPublishPage" + "=1" + "&");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return previewUrl;
    }
}
