/*
 * Shows one introduce item, addressed by the id in the "intent-in-luck-id" extra. Opening the
 * screen loads the detail (title, counters, on/off status) and the share payload as two separate
 * requests. The counter rows, edit, QR code and page-preview actions open other screens. The
 * switch writes the on/off status to the server, and delete removes the item after a confirm
 * dialog. lastStatus holds the status as first loaded, so leaving the screen can post a status
 * notice when it changed. The static pageType and pageIndex are passed back through postStatusPair
 * after a delete.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.introduce;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMIntroduceDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMShareModel;
import com.baijiahulian.tianxiao.ui.share.TXShareFragment;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.views.TXFakeSwitchButton;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseActivity;
import unnamed.BaseTxmDataService;
import unnamed.CloseEvent;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import unnamed.IntroduceManager2;
import unnamed.LoadingDialog;
import unnamed.ManagerHolder;
import unnamed.ShareContent;
import unnamed.ShareUtils;
import unnamed.ToastHelper;

public class TXMPromotionIntroduceDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These two fields are static and shared by every instance. Only start sets them, so an
     * instance opened through createIntent alone sees the values from the last start call, or 0 if
     * there was none.
     */
    private static int pageType;
    private static int pageIndex;
    private long luckId = 0;
    private LinearLayout topLayout;
    private TextView deleteView;
    private LinearLayout visitNumLayout;
    private TextView visitNumView;
    private LinearLayout brokerNumLayout;
    private TextView brokerNumView;
    private LinearLayout customerNumLayout;
    private TextView customerNumView;
    private LinearLayout moneyNumLayout;
    private TextView moneyNumView;
    private LinearLayout editLayout;
    private LinearLayout qrCodeLayout;
    private LinearLayout visitActionLayout;
    private TXFakeSwitchButton openSwitch;
    private TXShareFragment shareFragment;
    private TXMIntroduceDetailModel introduceDetail;
    /**
     * The value -1 means the detail has not loaded yet. Otherwise it holds the status from the
     * first successful load and is never updated by the switch.
     */
    private int lastStatus = -1;
    private IntroduceManager2 introduceManager = ManagerHolder.getInstance().getArticleManager();

    public static Intent createIntent(Context context, long id) {
        Intent intent = new Intent(context, TXMPromotionIntroduceDetailActivity.class);
        intent.putExtra("intent-in-luck-id", id);
        return intent;
    }

    public static void start(Context context, long id, int type, int index) {
        pageIndex = index;
        pageType = type;
        context.startActivity(createIntent(context, id));
    }

    @Override
    protected boolean bindLayout() {
        setContentView(R.layout.txm_activity_promotion_introduce_detail);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postStatus(0) is sent only when the detail loaded and its status now differs
                // from the loaded one. For example, loaded 1, switched off successfully (status
                // 0), then back: 1 != 0, so it posts. Switching off and on again posts nothing.
                if (lastStatus != -1 && introduceDetail != null && lastStatus != introduceDetail.status) {
                    ManagerHolder.getInstance().getArticleManager().postStatus(0);
                }
                finish();
            }
        });
        luckId = getIntent().getLongExtra("intent-in-luck-id", 0);
        bindViews();
        bindListeners();
        loadData();
    }

    @Override
    public void onBackPressed() {
        // This mirrors the title-bar back arrow so the back key sends the same status notice
        // before closing.
        if (lastStatus != -1 && introduceDetail != null && lastStatus != introduceDetail.status) {
            ManagerHolder.getInstance().getArticleManager().postStatus(0);
        }
        super.onBackPressed();
    }

    private void bindViews() {
        topLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_introduce_top_ll);
        // The top layout takes focus in touch mode, so it holds focus when the screen opens rather
        // than another view in the layout.
        topLayout.setFocusableInTouchMode(true);
        topLayout.requestFocus();
        deleteView = (TextView) findViewById(R.id.txm_activity_introduce_detail_delete_tv);
        openSwitch = (TXFakeSwitchButton) findViewById(R.id.txm_activity_promotion_introduce_detail_close_bt);
        visitNumLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_introduce_detail_visit_num_ll);
        visitNumView = (TextView) findViewById(R.id.txm_activity_promotion_introduce_detail_visit_num_tv);
        brokerNumLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_introduce_detail_broker_num_ll);
        brokerNumView = (TextView) findViewById(R.id.txm_activity_promotion_introduce_detail_broker_num_tv);
        customerNumLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_introduce_detail_customer_num_ll);
        customerNumView = (TextView) findViewById(R.id.txm_activity_promotion_introduce_detail_customer_num_tv);
        moneyNumLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_introduce_detail_money_num_ll);
        moneyNumView = (TextView) findViewById(R.id.txm_activity_promotion_introduce_detail_money_num_tv);
        editLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_introduce_detail_edit_ll);
        qrCodeLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_introduce_detail_qrcode_ll);
        visitActionLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_introduce_detail_visit_ll);
        shareFragment = TXShareFragment.show(this, R.id.txm_activity_promotion_introduce_detail_fl);
        shareFragment.setShareListener(new TXShareFragment.ShareListener() {
            @Override
            public void onPlatformShared() {

            }

            @Override
            public void onShareResult2(TXSharePlatform platform, ApiError2 error) {
                // Share results per platform are handed to ShareUtils; the plain onPlatformShared
                // callback does nothing here.
                ShareUtils.share(TXMPromotionIntroduceDetailActivity.this, platform, error);
            }
        });
    }

    private void bindListeners() {
        deleteView.setOnClickListener(this);
        visitNumLayout.setOnClickListener(this);
        brokerNumLayout.setOnClickListener(this);
        customerNumLayout.setOnClickListener(this);
        moneyNumLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        visitActionLayout.setOnClickListener(this);
        // The switch is flipped on screen before the request is sent. updateStatus puts it back to
        // match introduceDetail.status if the server rejects the change. Taps before the detail
        // loads are ignored.
        openSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (introduceDetail != null) {
                    if (openSwitch.isOpen()) {
                        openSwitch.setOpen(false);
                        updateStatus(0);
                    } else {
                        openSwitch.setOpen(true);
                        updateStatus(1);
                    }
                }
            }
        });
    }

    private void loadData() {
        loadDetail();
        loadShareInfo();
    }

    /**
     * On success, the share model is copied into a ShareContent, with shareUrl used for both url
     * and siteUrl. The result becomes the share fragment's payload. Any nonzero code shows the
     * message as a long toast, and the share fragment is left without content.
     */
    private void loadShareInfo() {
        ManagerHolder.getInstance().getArticleManager().getShareInfo(this, luckId, new BaseTxmDataService.ModelCallback<TXMShareModel>() {
            @Override
            public void onModelReceived(ApiError error, TXMShareModel model, Object obj) {
                if (error.code == 0 && model != null) {
                    ShareContent content = new ShareContent();
                    content.title = model.title;
                    content.text = model.content;
                    content.description = model.imageUrl;
                    content.imageUrl = model.imageUrl;
                    content.url = model.shareUrl;
                    content.siteUrl = model.shareUrl;
                    shareFragment.setShareCallback(content);
                } else {
                    ToastHelper.showLongText(TXMPromotionIntroduceDetailActivity.this, error.message);
                }
            }
        });
    }

    /**
     * A successful response stores the model and fills the title and four counters. It records
     * lastStatus and sets the switch, where status 0 means off and any other value means on. A
     * null model on success leaves the screen as it was.
     */
    private void loadDetail() {
        ManagerHolder.getInstance().getArticleManager().getIntroduceDetail(this, luckId, new BaseTxmDataService.ModelCallback<TXMIntroduceDetailModel>() {
            @Override
            public void onModelReceived(ApiError error, TXMIntroduceDetailModel model, Object obj) {
                if (error == null || error.code != 0) {
                    ToastHelper.showText(TXMPromotionIntroduceDetailActivity.this, error.message);
                    return;
                }
                introduceDetail = model;
                if (introduceDetail != null) {
                    setTitleText(model.title);
                    visitNumView.setText(String.valueOf(model.browseCount));
                    brokerNumView.setText(String.valueOf(model.brokerNum));
                    customerNumView.setText(String.valueOf(model.customerNum));
                    moneyNumView.setText(String.valueOf(model.toPayAmount));
                    lastStatus = model.status;
                    if (model.status == 0) {
                        openSwitch.setOpen(false);
                    } else {
                        openSwitch.setOpen(true);
                    }
                }
            }
        }, null);
    }

    /**
     * Only a successful response writes the new status into introduceDetail, which the
     * back-navigation comparison reads. On failure the switch reverts to the last confirmed
     * status, where nonzero means open.
     */
    private void updateStatus(final int status) {
        ManagerHolder.getInstance().getArticleManager().setIntroduceStatus(this, luckId, status, new BaseTxmDataService.ResultCallback() {
            @Override
            public void onResultReceived(ApiError error, Object obj) {
                if (error == null || error.code != 0) {
                    openSwitch.setOpen(introduceDetail.status != 0);
                    ToastHelper.showText(TXMPromotionIntroduceDetailActivity.this, error.message);
                    return;
                }
                if (status == 1) {
                    introduceDetail.status = status;
                    ToastHelper.showText(TXMPromotionIntroduceDetailActivity.this, TXMPromotionIntroduceDetailActivity.this.getString(R.string.txm_introduce_open_hint));
                    openSwitch.setOpen(true);
                } else {
                    introduceDetail.status = status;
                    ToastHelper.showText(TXMPromotionIntroduceDetailActivity.this, TXMPromotionIntroduceDetailActivity.this.getString(R.string.txm_introduce_close_hint));
                    openSwitch.setOpen(false);
                }
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        // Layouts are matched by their view ids. The QR code and preview actions need the loaded
        // detail for their URLs and do nothing until it arrives.
        if (v.getId() == visitNumLayout.getId()) {
            TXMIntroduceVisitDetailActivity.start(this, luckId);
        } else if (v.getId() == brokerNumLayout.getId()) {
            TXMIntroduceBrokerListActivity.start(this, luckId);
        } else if (v.getId() == customerNumLayout.getId()) {
            TXMIntroduceCustomerListActivity.start(this, luckId);
        } else if (v.getId() == moneyNumLayout.getId()) {
            TXMIntroduceMoneyListActivity.start(this, luckId);
        } else if (v.getId() == editLayout.getId()) {
            TXMIntroduceMakingActivity.start(this, luckId);
        } else if (v.getId() == qrCodeLayout.getId()) {
            if (introduceDetail != null) {
                TXMIntroduceQrCodeActivity.start(this, introduceDetail.shareUrl, introduceDetail.title, "");
            }
        } else if (v.getId() == visitActionLayout.getId()) {
            if (introduceDetail != null) {
                TXWebViewFragment.launch(this, introduceDetail.url);
            }
        } else if (v.getId() == R.id.txm_activity_introduce_detail_delete_tv) {
            // The confirm button runs deleteIntroduce before dismissing the dialog. The cancel
            // button only dismisses.
            TXDialogTemplate.showMsg(this, getString(R.string.txm_delete_alertdialog_title),
                    getString(R.string.txm_delete_alertdialog_message), false, getString(R.string.tx_delete),
                    new TXDialog.TXDialogOnclickListener() {
                        @Override
                        public void onclick(TXDialog dialog) {
                            deleteIntroduce();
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

    /**
     * Shows a loading dialog while the delete request runs and skips all UI work if the screen has
     * closed meanwhile. On success it toasts and posts the static pageType and pageIndex pair
     * through the article manager, then finishes. On failure the screen stays open with the error
     * message shown.
     */
    private void deleteIntroduce() {
        LoadingDialog.show(this, getString(R.string.tx_doing));
        introduceManager.deleteIntroduce(this, luckId, new BaseTxmDataService.ResultCallback() {
            @Override
            public void onResultReceived(ApiError error, Object obj) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    if (error.code == 0) {
                        ToastHelper.showText(TXMPromotionIntroduceDetailActivity.this, TXMPromotionIntroduceDetailActivity.this.getString(R.string.txm_delete_success));
                        ManagerHolder.getInstance().getArticleManager().postStatusPair(pageType, pageIndex);
                        finish();
                    } else {
                        ToastHelper.showText(TXMPromotionIntroduceDetailActivity.this, error.message);
                    }
                }
            }
        });
    }

    /**
     * Finishes this screen whenever a CloseEvent is delivered to this handler.
     */
    public void onEventMainThread(CloseEvent event) {
        finish();
    }
}
