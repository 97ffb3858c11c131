/*
 * Shown after publishing. It embeds a share fragment and fetches share info for the id extra,
 * behind a loading dialog. Once the request succeeds it copies the model into a ShareContent and
 * hands it to the fragment. Share outcomes are passed on to ShareUtils.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.introduce;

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

public class TXMIntroducePublishSuccessActivity extends BaseActivity {

    public static void start(Context context, long id, String url) {
        // Returns without starting when the id is 0 or the url is empty.
        if (id == 0 || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, TXMIntroducePublishSuccessActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.txm_activity_introduce_publish_success);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.txm_publish_success));
        enableBackButton();

        final TXShareFragment shareFragment = new TXShareFragment();
        shareFragment.setShareListener(new TXShareFragment.ShareListener() {
            @Override
            public void onPlatformShared() {

            }

            @Override
            public void onShareResult2(TXSharePlatform platform, ApiError2 error) {
                ShareUtils.share(TXMIntroducePublishSuccessActivity.this, platform, error);
            }
        });
        // The fragment is attached before the request starts, so the callback has a target for
        // setShareCallback.
        getSupportFragmentManager().beginTransaction().replace(R.id.share_container, shareFragment).commitAllowingStateLoss();

        long id = getIntent().getLongExtra("id", 0L);
        LoadingDialog.show(this, getString(R.string.tx_loading));
        ManagerHolder.getInstance().getArticleManager().getShareInfo(this, id, new BaseTxmDataService.ModelCallback<TXMShareModel>() {
            @Override
            public void onModelResult(ApiError result, TXMShareModel model, Object custom) {
                // The result is handled only while the activity is still alive.
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    if (result.code == 0) {
                        ShareContent shareRequestModel = new ShareContent();
                        shareRequestModel.title = model.title;
                        shareRequestModel.text = model.content;
                        // description and imageUrl both take the model's image URL, and url and
                        // siteUrl both take shareUrl.
                        shareRequestModel.description = model.imageUrl;
                        shareRequestModel.imageUrl = model.imageUrl;
                        shareRequestModel.url = model.shareUrl;
                        shareRequestModel.siteUrl = model.shareUrl;
                        shareFragment.setShareCallback(shareRequestModel);
                    } else {
                        // On a nonzero code the message is shown as a long toast and the fragment
                        // gets no share content.
                        ToastHelper.showLongText(TXMIntroducePublishSuccessActivity.this, result.message);
                    }
                }
            }
        });
    }
}
