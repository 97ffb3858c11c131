/*
 * Shows a party page in a web view fragment, with a publish-page flag added to its URL, and
 * reports the user's choice back to the caller. The publish button opens the success screen, posts
 * a party-changed event and returns RESULT_OK. Back, from either the navigation bar or the system
 * key, returns RESULT_CANCELED with the party id and url.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.party;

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

public class TXMPartyPreviewActivity extends BaseActivity implements View.OnClickListener {

    private String url;
    private long partyId;

    public static void startForResult(Activity activity, int requestCode, long id, String url, String title) {
        // When any argument is missing, no activity starts and the caller receives no result.
        if (id == 0 || TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            return;
        }
        Intent intent = new Intent(activity, TXMPartyPreviewActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txm_activity_party_preview);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        partyId = getIntent().getLongExtra("id", 0);
        setNavTitle(getIntent().getStringExtra("title"));
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        findViewById(R.id.btn_publish).setOnClickListener(this);

        TXWebViewFragment webViewFragment = new TXWebViewFragment();
        Bundle bundle = new Bundle();
        // The web view loads the URL with the publish-page parameter added, while the url field
        // keeps the original for the success screen and the result.
        bundle.putString("url", addPublishPageParam(url));
        webViewFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, webViewFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_publish) {
            TXMPartyPublishSuccessActivity.start(this, partyId, url);
            ManagerHolder.getInstance().getAccountManager().postPartyChangedEvent();
            // RESULT_OK tells the caller the party was published, so it can close.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * The id and url go back with the cancel result.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("party_id", partyId);
        intent.putExtra("party_url", url);
        setResult(RESULT_CANCELED, intent);
        finish();
    }


    /**
     * 预览H5添加参数
     */
    public String addPublishPageParam(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            try {
                BJUrl bjurl = BJUrl.parse(url);
                if (bjurl == null) {
                    url += "?isPublishPage=1";
                } else {
                    if (bjurl.getParameters() != null && !bjurl.getParameters().isEmpty()) {
                        if (!bjurl.getParameters().containsKey("isPublishPage")) {
                            url = url.replaceFirst("\\?", "?" + "isPublishPage=1" + "&");
                        }
                    } else {
                        url += "?isPublishPage=1";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
