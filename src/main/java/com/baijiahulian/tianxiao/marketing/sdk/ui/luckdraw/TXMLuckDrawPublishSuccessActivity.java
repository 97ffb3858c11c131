/*
 * Shows the page reached after publishing a luck draw: a share panel limited to WeChat and friend
 * circle, filled with share info loaded for the draw id. The panel is placed first and stays on
 * screen while the info loads. It has no share content until the callback supplies it. A failed
 * load leaves the panel without content and shows the error.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw;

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

/**
 * 发布成功页面
 */
public class TXMLuckDrawPublishSuccessActivity extends BaseActivity {

    /**
     * Nothing is started when the id is 0 or the url is empty.
     */
    public static void start(Context context, long id, String url) {
        if (id != 0 && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, TXMLuckDrawPublishSuccessActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_luck_draw_publish_success);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.txm_publish_success));
        initToolbar();

        final TXShareFragment shareFragment = TXShareFragment.showWithFullShare(this, R.id.share_container, false);
        ArrayList<TXSharePlatform> platforms = new ArrayList<>();
        // Platforms are added in this order: WeChat first, then friend circle.
        platforms.add(TXSharePlatform.WECHAT);
        platforms.add(TXSharePlatform.FRIEND_CIRCLE);
        shareFragment.addPlatforms(platforms);
        shareFragment.setShareListener(new TXShareFragment.ShareListener() {
            @Override
            public void onPlatformShared() {

            }

            @Override
            public void onShareResult2(TXSharePlatform platform, ApiError2 error) {
                // The share outcome for each platform, with its error if any, is handed to
                // ShareUtils for reporting.
                ShareUtils.share(TXMLuckDrawPublishSuccessActivity.this, platform, error);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.share_container, shareFragment).commitAllowingStateLoss();

        // The id defaults to 0 when the extra is missing.
        long id = getIntent().getLongExtra("id", 0);
        LoadingDialog.show(this, getString(R.string.tx_loading));
        ManagerHolder.getInstance().getPartyManager().getShareInfo(this, id, new BaseTxmDataService.ModelCallback<TXMShareModel>() {
            @Override
            public void onSuccess(ApiError error, TXMShareModel data, Object obj) {
                // The callback can arrive after the activity is gone; dismissing the dialog and
                // updating the panel are skipped then.
                if (!isActive()) {
                    return;
                }

                LoadingDialog.dismiss();
                // Code 0 means success; the model's shareUrl fills both url and siteUrl of the
                // share content.
                if (error.code == 0){
                    ShareContent content = new ShareContent();
                    content.title = data.title;
                    content.text = data.content;
                    content.description = data.imageUrl;
                    content.imageUrl = data.imageUrl;
                    content.url = data.shareUrl;
                    content.siteUrl = data.shareUrl;
                    shareFragment.setShareCallback(content);

                }else {
                    // A long toast keeps the server's message on screen longer than the short
                    // toasts used elsewhere.
                    ToastHelper.showLongText(TXMLuckDrawPublishSuccessActivity.this, error.message);
                }



            }
        });
    }
}
