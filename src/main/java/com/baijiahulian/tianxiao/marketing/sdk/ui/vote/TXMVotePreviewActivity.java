/*
 * Previews a vote page in a web view before publishing and reports the outcome to the fragment
 * that opened it. open passes the id, url and title in the intent, and onCreate loads the url,
 * tagged with isPublishPage=1, into a TXWebViewFragment. Publishing opens the success screen with
 * the untagged url, posts a party-changed event and returns RESULT_OK. The back button and the
 * back press both go through cancel and return RESULT_CANCELED.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.vote;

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

public class TXMVotePreviewActivity extends BaseActivity implements View.OnClickListener {

    private long activityId;
    private String url;

    public static void open(BaseFragment fragment, int request, long activityId, String url, String title) {
        // With a zero id, or an empty url or title, nothing is started and the caller gets no
        // result.
        if (activityId != 0 && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
            Intent intent = new Intent(fragment.getActivity(), TXMVotePreviewActivity.class);
            intent.putExtra("id", activityId);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            fragment.startActivityForResult(intent, request);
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
        activityId = getIntent().getLongExtra("id", 0);
        setTitleText(getIntent().getStringExtra("title"));
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        findViewById(R.id.btn_publish).setOnClickListener(this);

        TXWebViewFragment fragment = new TXWebViewFragment();
        Bundle args = new Bundle();
        // The fragment receives the tagged url, while the url field keeps the plain one that
        // onClick forwards to the success screen.
        args.putString("url", addPublishPageParam(url));
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_publish) {
            TXMVotePublishSuccessActivity.start(this, activityId, url);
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

    /*
    增加预览页参数
    "isPublishPage": "发布页使用"
     */
    public String addPublishPageParam(String url) {
        String result = TextUtils.isEmpty(url) ? "" : url;
        String publishPageParamKey = "isPublishPage";
        String publishPageParamValue = "1";
        // Only strings starting with "http" are rewritten. A null url becomes "" and other schemes
        // pass through unchanged.
        if (result.startsWith("http")) {
            try {
                BJUrl bjUrl = BJUrl.parse(result);
                if (bjUrl == null) {
                    result += ("?" + publishPageParamKey + "=" + publishPageParamValue);
                } else {
                    if (bjUrl.getParameters() == null || bjUrl.getParameters().isEmpty()) {
                        result += ("?" + publishPageParamKey + "=" + publishPageParamValue);
                    } else {
                        if (!bjUrl.getParameters().containsKey(publishPageParamKey)) {
                            result = result.replaceFirst("\\?", "?" + publishPageParamKey + "=" + publishPageParamValue + "&");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
