/*
 * Previews a page in a web view fragment, with a publish flag added to the URL. Publishing opens
 * the success screen, posts a party-changed event and returns RESULT_OK to the caller. Back
 * navigation, from either the title bar or the system key, returns RESULT_CANCELED.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.introduce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.tools.url.BJUrl;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import unnamed.BaseActivity;
import unnamed.ManagerHolder;

public class TXMIntroducePreviewActivity extends BaseActivity implements View.OnClickListener {

    private String url;
    private long id;

    public static void start(Activity context, int requestCode, long id, String url,
                             String title) {
        // Returns without opening anything when the id is 0 or the url or title is empty, so the
        // caller's onActivityResult is never invoked.
        if (id == 0 || TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            return;
        }

        Intent intent = new Intent(context, TXMIntroducePreviewActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.txm_activity_luck_draw_preview);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        id = getIntent().getLongExtra("id", 0L);

        setTitleText(getIntent().getStringExtra("title"));

        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // The publish button gets its listener only when a url was passed.
        if (!TextUtils.isEmpty(url)) {
            findViewById(R.id.btn_publish).setOnClickListener(this);
        }

        TXWebViewFragment webViewFragment = new TXWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", appendPublishFlag(url));
        webViewFragment.setArguments(bundle);

        // commitAllowingStateLoss lets the fragment be attached even if the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, webViewFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_publish) {
            // Steps run in this order: open the success screen, post the event, set the result,
            // then finish.
            TXMIntroducePublishSuccessActivity.start(this, id, url);
            ManagerHolder.getInstance().getAccountManager().postPartyChangedEvent();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
    public String appendPublishFlag(String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else  if (url.startsWith("http")) {
            try {
                BJUrl bjUrl = BJUrl.parse(url);
                if (bjUrl == null) {
                    // 解析失败 null
                    url += ("?" + "isPublishPage" + "=1");
                } else if (bjUrl.getParameters() == null || bjUrl.getParameters().isEmpty()) {
                    // 解析出来没有参数
                    url += ("?" + "isPublishPage" + "=1");
                } else {
                    // 解析出来有参数
                    if (!bjUrl.getParameters().containsKey("isPublishPage")){
                        // The "?" is escaped because replaceFirst takes a regular expression; the
                        // flag is placed before the existing first parameter.
                        url = url.replaceFirst("\\?", "?" + "isPublishPage" + "=1" + "&");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
