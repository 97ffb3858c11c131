/*
 * A screen for sharing an article. It shows the article URL, loads the share info for the article
 * id, builds a ShareContent from it and hands that content to the embedded share fragment. A
 * checkbox sets a qrcode query parameter to 1 or 0 on the shared URL. shareContent stays null
 * until the load succeeds, and updateShareContent does nothing until then. Each toggle rebuilds
 * url and siteUrl from the unmodified shareUrl, so switching back and forth never stacks
 * parameters. newIntent refuses to build an intent unless both the id and the URL are non-empty.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.batcharticle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baijiahulian.common.tools.url.BJUrl;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMShareModel;
import com.baijiahulian.tianxiao.ui.share.TXShareFragment;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseActivity;
import unnamed.BaseTxmDataService;
import unnamed.ManagerHolder;
import unnamed.ShareContent;
import unnamed.ShareUtils;
import unnamed.ToastHelper;

/**
 * 文章分享
 */
public class TXMBatchArticleShareActivity extends BaseActivity {

    private TXShareFragment shareFragment;
    private CheckBox qrcodeCheckBox;
    private TextView urlView;

    /**
     * This is replaced in onCreate by the intent extra.
     */
    private String articleId = "";
    private String articleUrl = "";
    /**
     * The share URL exactly as the server returned it. The qrcode variants are always derived from
     * this value and never written back into it.
     */
    private String shareUrl = "";
    /**
     * This is null until fetchShareInfo succeeds, and updateShareContent uses that to skip early
     * checkbox toggles.
     */
    private ShareContent shareContent;

    /**
     * Returns null when either argument is empty. start then launches nothing, and any other
     * caller must check for null.
     */
    public static Intent newIntent(Context context, String articleId, String articleUrl) {
        Intent intent = new Intent(context, TXMBatchArticleShareActivity.class);
        if (!TextUtils.isEmpty(articleId) && !TextUtils.isEmpty(articleUrl)) {
            intent.putExtra("intent-in-article-id", articleId);
            intent.putExtra("intent-in-article-url", articleUrl);
            return intent;
        } else {
            return null;
        }
    }

    public static void start(Context context, String articleId, String articleUrl) {
        Intent intent = newIntent(context, articleId, articleUrl);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_batcharticle_share);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("分享");
        setupTitleBar();
        setRightButton("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        articleId = getIntent().getStringExtra("intent-in-article-id");
        articleUrl = getIntent().getStringExtra("intent-in-article-url");

        initViews();
        showUrl();
    }

    private void initViews() {
        qrcodeCheckBox = (CheckBox) findViewById(R.id.cb_show_qrcode);
        urlView = (TextView) findViewById(R.id.et_url);
        // The share fragment is placed into the layout's container view; share results are
        // forwarded to ShareUtils.
        shareFragment = TXShareFragment.show(this, R.id.txm_activity_promotion_introduce_detail_fl);
        shareFragment.setShareListener(new TXShareFragment.ShareListener() {
            @Override
            public void onPlatformShared() {

            }

            @Override
            public void onShareResult2(TXSharePlatform platform, ApiError2 error) {
                ShareUtils.share(TXMBatchArticleShareActivity.this, platform, error);
            }
        });
        // Each toggle recomputes both URLs and hands the share content to the fragment again.
        qrcodeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateShareContent();
            }
        });
    }

    private void showUrl() {
        // The URL is shown at once from the intent, while the share info loads in the background.
        urlView.setText(TextUtils.isEmpty(articleUrl) ? "" : articleUrl);
        fetchShareInfo();
    }

    private void updateShareContent() {
        // share info has not been loaded yet
        if (shareContent == null) {
            return;
        }
        if (qrcodeCheckBox.isChecked()) {
            shareContent.siteUrl = addQrcodeOn(shareUrl);
            shareContent.url = addQrcodeOn(shareUrl);
            shareFragment.setShareCallback(shareContent);
        } else {
            shareContent.siteUrl = addQrcodeOff(shareUrl);
            shareContent.url = addQrcodeOff(shareUrl);
            shareFragment.setShareCallback(shareContent);
        }
    }

    private void fetchShareInfo() {
        // An empty id sends no request, so shareContent stays null and the checkbox has no effect.
        if (!TextUtils.isEmpty(articleId)) {
            ManagerHolder.getInstance().getSmsManager().loadArticleShare(this, articleId, new BaseTxmDataService.ModelCallback<TXMShareModel>() {
                @Override
                public void onResult(ApiError error, TXMShareModel share, Object tag) {
                    if (error.code == 0 && share != null) {
                        shareContent = new ShareContent();
                        shareContent.title = share.title;
                        shareContent.text = share.content;
                        shareContent.description = share.imageUrl;
                        shareContent.imageUrl = share.imageUrl;
                        shareContent.url = share.shareUrl;
                        shareContent.siteUrl = share.shareUrl;

                        shareUrl = share.shareUrl;
                        // Applies the current checkbox state right away, so the first share
                        // content already carries qrcode=1 or qrcode=0.
                        updateShareContent();

                    } else {
                        ToastHelper.showLongText(TXMBatchArticleShareActivity.this, error.message);
                    }
                }
            });
        }
    }

    public String addQrcodeOn(String url) {
        // Only URLs starting with "http" are changed; this prefix test also accepts "https". Any
        // other URL is returned unchanged.
        if (url.startsWith("http")) {
            try {
                BJUrl bjUrl = BJUrl.parse(url);
                if (bjUrl == null) {
                    url += "?qrcode=1";
                } else {
                    if (bjUrl.getParameters() == null || bjUrl.getParameters().isEmpty()) {
                        url += "?qrcode=1";
                    } else {
                        if (!bjUrl.getParameters().containsKey("qrcode")) {
                            url = url.replaceFirst("\\?", "?" + "qrcode=1" + "&");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public String addQrcodeOff(String url) {
        if (url.startsWith("http")) {
            try {
                BJUrl bjUrl = BJUrl.parse(url);
                if (bjUrl == null) {
                    url += "?qrcode=0";
                } else {
                    if (bjUrl.getParameters() == null || bjUrl.getParameters().isEmpty()) {
                        url += "?qrcode=0";
                    } else {
                        if (!bjUrl.getParameters().containsKey("qrcode")) {
                            url = url.replaceFirst("\\?", "?" + "qrcode=0" + "&");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
