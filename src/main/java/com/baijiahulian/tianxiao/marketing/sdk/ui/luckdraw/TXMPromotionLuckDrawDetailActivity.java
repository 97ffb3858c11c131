/*
 * Shows one lucky draw, chosen by the id in the launching intent: its visit, participant and
 * winner counts, an open/closed switch, sharing, and entry points to edit it, show its QR code,
 * open its live page or delete it. onCreate reads the id, binds views and listeners, then sends
 * two requests through the party manager; their callbacks fill the count views and hand share
 * content to the share fragment. The field status keeps the status from the loaded detail, while
 * detailModel.status changes after each successful switch update. When the user leaves by the
 * title back button or the system back key, a difference between the two sends postStatus(0). A
 * successful delete or a CloseEvent finishes the page.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMShareModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMWeixinBindInfoModel;
import com.baijiahulian.tianxiao.ui.share.TXShareFragment;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.views.TXFakeSwitchButton;

import java.util.ArrayList;

import unnamed.ApiError2;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.BaseTxmDataService;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import unnamed.CloseEvent;
import unnamed.LoadingDialog;
import unnamed.LuckDrawManager2;
import unnamed.ManagerHolder;
import unnamed.SdkInitializer;
import unnamed.ShareContent;
import unnamed.ShareUtils;
import unnamed.ToastHelper;

public class TXMPromotionLuckDrawDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout topLayout;                    //强制获取焦点，防止进入页面就显示输入法
    private TXShareFragment shareFragment;           //分享浮窗
    private TextView deleteText;                          //删除
    /**
     * Shows open for status 1 and closed otherwise; a tap flips it at once, and the updateStatus
     * callback later confirms or reverts it.
     */
    private TXFakeSwitchButton openSwitch;

    private LinearLayout visitNumLayout;
    private TextView visitNumText;
    private LinearLayout participateNumLayout;
    private TextView participateNumText;
    private LinearLayout winnerNumLayout;
    private TextView winnerNumText;
    private LinearLayout editLayout;
    private LinearLayout qrCodeLayout;
    private LinearLayout visitLayout;

    /**
     * Stays 0 if the intent has no id extra.
     */
    private long luckDrawId = 0;
    /**
     * -1 means no detail has loaded yet, so the exit check stays off; after a load it holds the
     * server status for comparison on exit.
     */
    private int status = -1;
    /**
     * Null until loadDetail succeeds; the switch, edit, QR code and live page handlers check it
     * before using it.
     */
    private TXMLuckDrawDetailModel detailModel;

    /**
     * Set when the activity is constructed and used only for deletion; the other requests fetch
     * the party manager from ManagerHolder again on each call.
     */
    private LuckDrawManager2 luckDrawService = ManagerHolder.getInstance().getPartyManager();

    /**
     * The extra key must match the key onCreate reads back.
     */
    public static Intent createIntent(Context context, long luckId) {
        Intent intent = new Intent(context, TXMPromotionLuckDrawDetailActivity.class);
        intent.putExtra("intent-in-luck-id", luckId);
        return intent;
    }

    /**
     * Static, so one value is shared by every instance of this activity; only start writes it
     * here.
     */
    public static int pendingStatus = -1;

    /**
     * For example, start(ctx, 5, 1) stores 1 in pendingStatus and then opens the detail page for
     * draw 5.
     */
    public static void start(Context context, long luckId, int status) {
        pendingStatus = status;
        context.startActivity(createIntent(context, luckId));
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_promotion_luckdraw_detail);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Example: the loaded status is 1 and the user closes the draw, so
                // detailModel.status becomes 0; because 1 != 0, postStatus(0) is sent before
                // finishing. If the detail never loaded, status is still -1 and nothing is posted.
                if (status != -1 && detailModel != null && status != detailModel.status) {
                    ManagerHolder.getInstance().getPartyManager().postStatus(0);
                }


                finish();
            }
        });
        luckDrawId = getIntent().getLongExtra("intent-in-luck-id", 0);

        // Order matters: bindListeners uses the views that bindViews finds, and the loadData
        // callbacks write into those views and into shareFragment.
        bindViews();
        bindListeners();
        loadData();
    }

    @Override
    public void onBackPressed() {

        // Same check as the title back handler, so both ways of leaving report a changed status in
        // the same way.
        if (status != -1 && detailModel != null && status != detailModel.status) {
            ManagerHolder.getInstance().getPartyManager().postStatus(0);
        }

        super.onBackPressed();
    }

    private void bindViews() {

        topLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_luckdraw_top_ll);
        //强制获取焦点，防止进入页面就显示输入法
        topLayout.setFocusableInTouchMode(true);
        // Taking focus on the top layout keeps any input field from getting focus first.
        topLayout.requestFocus();

        deleteText = (TextView) findViewById(R.id.txm_activity_luckdraw_detail_delete_tv);
        openSwitch = (TXFakeSwitchButton) findViewById(R.id.txm_activity_promotion_introduce_detail_close_bt);

        visitNumLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_luckdraw_detail_visit_num_ll);
        visitNumText = (TextView) findViewById(R.id.txm_activity_promotion_luckdraw_detail_visit_num_tv);
        participateNumLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_luckdraw_detail_participate_num_ll);
        participateNumText = (TextView) findViewById(R.id.txm_activity_promotion_luckdraw_detail_participate_num_tv);
        winnerNumLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_luckdraw_detail_winner_num_ll);
        winnerNumText = (TextView) findViewById(R.id.txm_activity_promotion_luckdraw_detail_winner_num_tv);

        editLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_luckdraw_detail_edit_ll);
        qrCodeLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_luckdraw_detail_qrcode_ll);
        visitLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_luckdraw_detail_visit_ll);


        // The share fragment goes into the page's container at once; it gets nothing to share
        // until loadShareInfo succeeds.
        shareFragment = TXShareFragment.showWithFullShare(this, R.id.txm_activity_promotion_luckdraw_detail_fl, false);
        ArrayList<TXSharePlatform> platformArr = new ArrayList<>();
        // Only WeChat and Friend Circle are added as share targets.
        platformArr.add(TXSharePlatform.WECHAT);
        platformArr.add(TXSharePlatform.FRIEND_CIRCLE);

        shareFragment.addPlatforms(platformArr);
        shareFragment.setShareListener(new TXShareFragment.ShareListener() {
            @Override
            public void onPlatformShared() {
            }

            @Override
            public void onShareResult2(TXSharePlatform platform, ApiError2 error) {
                // Each share result, with its error if there is one, is passed to ShareUtils
                // together with this activity.
                ShareUtils.share(TXMPromotionLuckDrawDetailActivity.this, platform, error);
            }
        });
    }


    private void bindListeners() {
        deleteText.setOnClickListener(this);
        visitNumLayout.setOnClickListener(this);
        participateNumLayout.setOnClickListener(this);
        winnerNumLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        visitLayout.setOnClickListener(this);
        // The switch has its own listener instead of going through onClick, because it needs the
        // current switch state.
        openSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing before the detail loads. Otherwise the switch flips at once,
                // then updateStatus sends 0 to close or 1 to open.
                if(detailModel != null){
                    if(openSwitch.isOpen()){
                        openSwitch.setOpen(false);
                        //关闭
                        updateStatus(0);
                    }else{
                        openSwitch.setOpen(true);
                        updateStatus(1);
                    }
                }
            }
        });
    }

    private void loadData() {
        // The two requests are independent and either may finish first; each callback touches only
        // its own views.
        loadDetail();
        loadShareInfo();
    }

    private void loadShareInfo() {
        ManagerHolder.getInstance().getPartyManager().getShareInfo(this, luckDrawId, new BaseTxmDataService.ModelCallback<TXMShareModel>() {
            @Override
            public void onResult(ApiResult result, TXMShareModel model, Object extraData) {
                // Both description and imageUrl get the image URL, and both url and siteUrl get
                // the share URL. On failure the message is shown and the fragment keeps no share
                // content.
                if (result.code == 0 && model != null) {
                    ShareContent content = new ShareContent();
                    content.title = model.title;
                    content.text = model.content;
                    content.description = model.imageUrl;
                    content.imageUrl = model.imageUrl;
                    content.url = model.shareUrl;
                    content.siteUrl = model.shareUrl;
                    shareFragment.setShareCallback(content);
                } else {
                    ToastHelper.showLongText(TXMPromotionLuckDrawDetailActivity.this, result.msg);
                }
            }
        });
    }

    private void loadDetail() {
        ManagerHolder.getInstance().getPartyManager().getLuckDrawDetail(this, luckDrawId, new BaseTxmDataService.ModelCallback<TXMLuckDrawDetailModel>() {
            @Override
            public void onResult(ApiResult result, TXMLuckDrawDetailModel model, Object extraData) {
                // A failed result only shows the message; the views, status and detailModel stay
                // as they were.
                if (result == null || result.code != 0) {
                    ToastHelper.showText(TXMPromotionLuckDrawDetailActivity.this, result.msg);
                    return;
                }

                detailModel = model;
                if (detailModel != null) {
                    setTitleText(model.name);
                    visitNumText.setText(String.valueOf(model.browseAmount));
                    participateNumText.setText(String.valueOf(model.participateCount));
                    winnerNumText.setText(String.valueOf(model.winnerAmount));

                    // This is the baseline the exit check compares against. Switch updates later
                    // change detailModel.status, not this field.
                    status = model.status;

                    // Only 1 counts as open; any other value shows the switch closed.
                    if(model.status == 1){
                        openSwitch.setOpen(true);
                    }else{
                        openSwitch.setOpen(false);
                    }
                }
            }
        }, null);
    }

    private void updateStatus(final int newStatus) {
        ManagerHolder.getInstance().getPartyManager().setLuckDrawStatus(this, luckDrawId, newStatus, new BaseTxmDataService.ResultCallback() {
            @Override
            public void onResult(ApiResult result, Object extraData) {
                // On failure the switch goes back to the last confirmed status in detailModel,
                // which undoes the flip made on tap.
                if (result == null || result.code != 0) {
                    ToastHelper.showText(TXMPromotionLuckDrawDetailActivity.this, result.msg);
                    openSwitch.setOpen(detailModel.status == 1);
                    return;
                }

                // On success the new status is written into detailModel, so later failures revert
                // to it and the exit check sees the change.
                if (newStatus == 1) {
                    detailModel.status = newStatus;
                    ToastHelper.showText(TXMPromotionLuckDrawDetailActivity.this, getString(R.string.txm_luckdraw_open_hint));
                    openSwitch.setOpen(true);
                } else {
                    detailModel.status = newStatus;
                    ToastHelper.showText(TXMPromotionLuckDrawDetailActivity.this, getString(R.string.txm_luckdraw_close_hint));
                    openSwitch.setOpen(false);
                }
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id with the id of a bound view; the delete
        // branch compares with the resource id directly.
        if (v.getId() == visitNumLayout.getId()) {
            TXMLuckDrawVisitDetailActivity.start(this, luckDrawId);
        } else if (v.getId() == participateNumLayout.getId()) {

            TXMLuckDrawPartcipatListActivity.start(this, luckDrawId);
        } else if (v.getId() == winnerNumLayout.getId()) {
            TXMLuckDrawWinnerListActivity.start(this, luckDrawId);
        } else if (v.getId() == editLayout.getId()) {
            // startStatus 2 blocks editing with a started message and 3 with an ended message. Any
            // other value, or no detail yet, goes on to the bind check; for example, startStatus 1
            // reaches getWeixinBindInfo.
            if (detailModel == null || detailModel.startStatus != 2) {
                if (detailModel != null && detailModel.startStatus == 3) {
                    ToastHelper.showLongText(this, "已结束的活动，不可以再次编辑");
                } else {
                    ManagerHolder.getInstance().getPartyManager().getWeixinBindInfo(this, new BaseTxmDataService.ModelCallback<TXMWeixinBindInfoModel>() {
                        @Override
                        public void onResult(ApiResult result, TXMWeixinBindInfoModel model, Object extraData) {
                            if (result.code != 0) {
                                ToastHelper.showLongText(TXMPromotionLuckDrawDetailActivity.this, result.msg);
                                return;
                            }

                            // With no bind info the binding path is opened; otherwise the editor
                            // opens for this draw's id.
                            if (model == null || model.info == null) {
                                openWeixinBinding();
                            } else {
                                TXMLuckDrawMakingActivity.startEdit(TXMPromotionLuckDrawDetailActivity.this, luckDrawId);
                            }
                        }
                    }, null);
                }
            } else {
                ToastHelper.showLongText(this, "活动已经开始，不可以再次编辑");
            }
        } else if (v.getId() == qrCodeLayout.getId()) {
            //二维码生成页面
            if (detailModel != null)
                TXMLuckDrawQrCodeActivity.start(this, detailModel.shareUrl, detailModel.name, "");
        } else if (v.getId() == visitLayout.getId()) {
            //看看现场
            if (detailModel != null)
                TXWebViewFragment.launch(this, detailModel.url);
        } else if (v.getId() == R.id.txm_activity_luckdraw_detail_delete_tv) {
            // A confirm dialog; deleteLuckDraw runs only from the delete button, and cancel just
            // closes the dialog.
            TXDialogTemplate.showMsg(this, getString(R.string.txm_delete_alertdialog_title),
                    getString(R.string.txm_delete_alertdialog_message), false, getString(R.string.tx_delete),
                    new TXDialog.TXDialogOnclickListener() {
                        @Override
                        public void onclick(TXDialog dialog) {
                            deleteLuckDraw();
                            dialog.dismiss();
                        }
                    }, getString(R.string.tx_cancel), new TXDialog.TXDialogOnclickListener() {
                        @Override
                        public void onclick(TXDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CloseEvent closeEvent) {
        // Any CloseEvent delivered to this handler closes the page, whatever state it is in.
        finish();
    }

    private void deleteLuckDraw() {
        // The loading dialog opens before the request and is closed in the callback, but only
        // while the activity is still alive.
        LoadingDialog.show(this, getString(R.string.tx_doing));
        luckDrawService.deleteLuckDraw(this, luckDrawId, new BaseTxmDataService.ResultCallback() {
            @Override
            public void onResult(ApiResult result, Object extraData) {
                // If the activity is gone when the result arrives, the callback skips all UI work,
                // including dismissing the dialog and showing messages.
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();

                    if (result.code == 0) {
                        ToastHelper.showText(TXMPromotionLuckDrawDetailActivity.this, getString(R.string.txm_vote_delete_success));

                        // After a successful delete the same postStatus(0) is sent as on a changed
                        // status at exit, and then the page finishes.
                        ManagerHolder.getInstance().getPartyManager().postStatus(0);

                        finish();
                    } else {
                        ToastHelper.showText(TXMPromotionLuckDrawDetailActivity.this, result.msg);
                    }
                }
            }
        });
    }

    private void openWeixinBinding() {
        // Reached from the edit path when getWeixinBindInfo returns no model or no info; it only
        // passes this activity to SdkInitializer.init.
        SdkInitializer.init(this);
    }
}
