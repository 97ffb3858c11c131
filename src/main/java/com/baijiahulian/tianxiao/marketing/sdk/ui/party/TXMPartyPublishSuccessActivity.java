/*
 * Shows the screen after a party is published and lets the user share it. start() checks the party
 * id and packs it into the intent. onCreate installs a TXShareFragment at once, then asks the user
 * manager for share info for that id behind a loading dialog. When the reply arrives, the fragment
 * receives a filled ShareContent, so sharing has content only after the request succeeds. A failed
 * request leaves the fragment without content and shows the server message.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.party;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMShareModel;
import com.baijiahulian.tianxiao.ui.share.TXShareFragment;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseActivity;
import unnamed.BaseTxmDataService;
import unnamed.LoadingDialog;
import unnamed.ManagerHolder;
import unnamed.ShareContent;
import unnamed.ShareUtils;
import unnamed.ToastHelper;

/**
 * 展示发表成功视图
 */
public class TXMPartyPublishSuccessActivity extends BaseActivity {

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_party_publish_success);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txm_publish_success));
        initToolbar();
        final TXShareFragment shareFragment = new TXShareFragment();
        shareFragment.setShareListener(new TXShareFragment.ShareListener() {
            @Override
            public void onPlatformShared() {}

            @Override
            public void onShareResult2(TXSharePlatform platform, ApiError2 error) {
                // Each platform's share outcome, including any error, is passed to ShareUtils to
                // report it.
                ShareUtils.share(TXMPartyPublishSuccessActivity.this, platform, error);
            }
        });
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, at the cost of the change being lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.share_container, shareFragment).commitAllowingStateLoss();

        // Defaults to 0 when the extra is absent; start() never sends 0.
        long id = getIntent().getLongExtra("id", 0);
        LoadingDialog.show(this, getString(R.string.tx_loading));
        ManagerHolder.getInstance().getUserManager().getShareInfo(this, id,
                new BaseTxmDataService.ModelCallback<TXMShareModel>() {
            @Override
            public void onResult(ApiError result, TXMShareModel data, Object extra) {
                // The reply may arrive after the activity is gone; skipping the work then keeps it
                // from touching the dialog and the fragment.
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    if (result.code == 0) {
                        // The share fields are filled from the reply before being handed to the
                        // fragment, so nothing is shared until this point.
                        ShareContent content = new ShareContent();
                        content.title = data.title;
                        content.text = data.content;
                        content.description = data.imageUrl;
                        content.imageUrl = data.imageUrl;
                        content.url = data.shareUrl;
                        content.siteUrl = data.shareUrl;
                        shareFragment.setShareCallback(content);
                    } else {
                        ToastHelper.showLongText(TXMPartyPublishSuccessActivity.this, result.msg);
                    }
                }
            }
        });
    }

    public static void start(Context context, long id, String url) {
        // Returns silently and starts nothing when the id is 0 or the url is null or empty.
        if (id == 0 || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, TXMPartyPublishSuccessActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
