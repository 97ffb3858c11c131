/*
 * Confirms a published vote and lets the user share it to WeChat chats or Moments. start requires
 * a non-zero id and a non-empty url. onCreate mounts the share fragment right away, then fetches
 * the share info for the id from the share manager behind a loading dialog. The fragment receives
 * the share content only after that fetch returns code 0, and each share result is handed to
 * ShareUtils.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMShareModel;
import com.baijiahulian.tianxiao.ui.share.TXShareFragment;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;

import java.util.ArrayList;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseActivity;
import unnamed.BaseTxmDataService;
import unnamed.LoadingDialog;
import unnamed.ManagerHolder;
import unnamed.ShareContent;
import unnamed.ShareUtils;
import unnamed.ToastHelper;

public class TXMVotePublishSuccessActivity extends BaseActivity {
    public static void start(Context context, long id, String url) {
        // Invalid arguments make start do nothing, so no screen opens.
        if (id != 0 && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, TXMVotePublishSuccessActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_vote_publish_success);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txm_publish_success));
        showBackButton();

        /*底部三方分享*/
        final TXShareFragment shareFragment = TXShareFragment.showWithFullShare(TXMVotePublishSuccessActivity.this, R.id.share_container, false);
        ArrayList<TXSharePlatform> platforms = new ArrayList<>();
        platforms.add(TXSharePlatform.WECHAT);
        platforms.add(TXSharePlatform.FRIEND_CIRCLE);
        // Only these two platforms are added to the fragment's share panel.
        shareFragment.addPlatforms(platforms);
        shareFragment.setShareListener(new TXShareFragment.ShareListener() {
            @Override
            public void onShareResult2(TXSharePlatform platform, ApiError2 error) {
                ShareUtils.share(TXMVotePublishSuccessActivity.this, platform, error);
            }

            @Override
            public void onPlatformShared() {
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.share_container, shareFragment)
                .commitAllowingStateLoss();

        // Read with a default of 0. start never launches with 0, but an intent built without the
        // extra would request id 0.
        final long id = getIntent().getLongExtra("id", 0);
        LoadingDialog.show(this, getString(R.string.tx_loading));
        ManagerHolder.getInstance().getShareManager().fetchShareInfo(this, id, new BaseTxmDataService.ModelCallback<TXMShareModel>() {
            @Override
            public void onSuccess(ApiError error, TXMShareModel shareModel, Object extra) {
                // When isActive() returns false the response is dropped, so a reply arriving after
                // the screen is gone updates neither the dialog nor the share panel.
                if (isActive()) {
                    LoadingDialog.dismiss();
                    // error is dereferenced directly here, so this callback depends on receiving a
                    // non-null ApiError.
                    if (error.code == 0) {
                        ShareContent shareContent = new ShareContent();
                        shareContent.title = shareModel.title;
                        shareContent.text = shareModel.content;
                        // description is given the image url, the same value as imageUrl.
                        shareContent.description = shareModel.imageUrl;
                        shareContent.imageUrl = shareModel.imageUrl;
                        shareContent.url = shareModel.shareUrl;
                        // Both url and siteUrl point at shareUrl.
                        shareContent.siteUrl = shareModel.shareUrl;
                        shareFragment.setShareCallback(shareContent);
                    } else {
                        ToastHelper.showLongText(TXMVotePublishSuccessActivity.this, error.message);
                    }
                }
            }
        });


    }

}
