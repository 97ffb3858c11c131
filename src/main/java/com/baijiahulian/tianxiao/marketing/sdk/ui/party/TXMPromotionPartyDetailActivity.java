/*
 * Shows the detail screen of one promotion party, whose id arrives as an intent extra. onCreate
 * looks up the views, wires the click handlers and then starts two independent requests on the
 * user manager: one for the party detail and one for its share content. The detail result fills
 * the title, the visit and enroll counts and the open/closed switch, and stores the status in both
 * initialStatus and currentStatus. Toggling the switch calls updateStatus, which moves
 * currentStatus only when the server accepts. Leaving by back calls postStatus(0) only if the
 * status changed, while a successful delete always calls it.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.party;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMShareModel;
import com.baijiahulian.tianxiao.ui.share.TXShareFragment;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.views.TXFakeSwitchButton;

import java.util.Date;

import unnamed.BaseTxmDataService;
import unnamed.ManagerHolder;
import unnamed.PartyManager;
import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseActivity;
import unnamed.CloseEvent;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import unnamed.LoadingDialog;
import unnamed.ShareContent;
import unnamed.ShareUtils;
import unnamed.ToastHelper;

/**
 * 活动推广-活动详情
 * Package: com.baijiahulian.tianxiao.marketing.sdk.ui.party
 */

public class TXMPromotionPartyDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so the value start writes is shared by every instance of this screen and outlives
     * the call.
     */
    private static int pendingStatus = -1;

    private LinearLayout topLayout;
    private TextView deleteText;
    private TXFakeSwitchButton closeSwitch;
    private LinearLayout visitNumLayout;
    private TextView visitNumText;
    private LinearLayout enrollNumLayout;
    private TextView enrollNumText;
    private LinearLayout editLayout;
    private LinearLayout qrCodeLayout;
    private LinearLayout visitLayout;

    /**
     * Stays 0 when the intent carries no id extra.
     */
    private long partyId = 0L;
    /**
     * Null until loadPartyDetail succeeds with a model; the switch, edit, QR code and browse
     * handlers do nothing while it is null.
     */
    private TXMPartyDetailModel partyDetail;

    /**
     * Holds the last status the server confirmed: set from the loaded detail and changed only in
     * updateStatus on success, so a failed toggle can restore the switch from it.
     */
    private int currentStatus = -1;        //当前活动状态
    /**
     * Set once from the loaded detail; -1 means no detail has loaded, and the back handlers then
     * skip postStatus.
     */
    private int initialStatus = -1;        //初始活动状态

    /**
     * Only deleteParty uses this field; every other call looks the manager up again through
     * ManagerHolder.
     */
    private PartyManager service = ManagerHolder.getInstance().getUserManager();
    private TXShareFragment shareFragment;

    /**
     * Carries only the party id; start also records a status before launching.
     */
    public static Intent createIntent(Context context, long id) {
        Intent intent = new Intent(context, TXMPromotionPartyDetailActivity.class);
        intent.putExtra("intent-in-party-id", id);
        return intent;
    }

    public static void start(Context context, long id, int status) {
        pendingStatus = status;
        context.startActivity(createIntent(context, id));
    }

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.txm_activity_promotion_party_detail);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar back button repeats the check in onBackPressed. Example: loaded status 1 and
        // closed successfully gives currentStatus 0, so postStatus(0) is called; toggling back to
        // 1 first would make them equal and skip it.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (initialStatus != -1 && initialStatus != currentStatus) {
                    ManagerHolder.getInstance().getUserManager().postStatus(0);
                }
                finish();
            }
        });
        // 0 here when the extra is missing.
        partyId = getIntent().getLongExtra("intent-in-party-id", 0l);
        // Views must be looked up before listeners are bound to them and before the load callbacks
        // write to them.
        initViews();
        bindListeners();
        loadData();
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of super.onBackPressed, after the same status-change check
        // as the toolbar back button.
        if (initialStatus != -1 && initialStatus != currentStatus) {
            ManagerHolder.getInstance().getUserManager().postStatus(0);
        }
        finish();
    }

    private void initViews() {
        topLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_party_top_ll);
        // Making the top layout focusable and requesting focus gives it the initial focus, so no
        // other view on the screen starts focused.
        topLayout.setFocusableInTouchMode(true);
        topLayout.requestFocus();
        deleteText = (TextView) findViewById(R.id.txm_activity_party_detail_delete_tv);
        closeSwitch = (TXFakeSwitchButton) findViewById(R.id.txm_activity_promotion_party_detail_close_bt);
        visitNumLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_party_detail_visit_num_ll);
        visitNumText = (TextView) findViewById(R.id.txm_activity_promotion_party_detail_visit_num_tv);
        enrollNumLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_party_detail_enroll_num_ll);
        enrollNumText = (TextView) findViewById(R.id.txm_activity_promotion_party_detail_enroll_num_tv);
        editLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_party_detail_edit_ll);
        qrCodeLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_party_detail_qrcode_ll);
        visitLayout = (LinearLayout) findViewById(R.id.txm_activity_promotion_party_detail_visit_ll);
        // The share fragment is shown right away; its content only arrives later, when
        // loadShareInfo succeeds.
        shareFragment = TXShareFragment.show(this, R.id.txm_activity_promotion_party_detail_fl);
        shareFragment.setShareListener(new TXShareFragment.ShareListener() {
            @Override
            public void onShareResult2(TXSharePlatform platform, ApiError2 message) {
                ShareUtils.share(TXMPromotionPartyDetailActivity.this, platform, message);
            }

            @Override
            public void onPlatformShared() {
            }
        });
    }

    private void bindListeners() {
        deleteText.setOnClickListener(this);
        visitNumLayout.setOnClickListener(this);
        enrollNumLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        visitLayout.setOnClickListener(this);
        // The switch gets its own listener instead of the shared onClick, because it needs the
        // expiry check and the optimistic flip.
        closeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partyDetail != null) {
                    // Date.getTime is epoch milliseconds, so endTime is compared on that scale; a
                    // party past its end cannot be reopened or closed from here until it is
                    // edited.
                    if (new Date().getTime() > partyDetail.endTime) {
                        ToastHelper.showText(TXMPromotionPartyDetailActivity.this, "该活动已过期，请先编辑内容");
                    } else {
                        // The switch flips at once. updateStatus sets it again once the server
                        // answers, and puts it back on failure. Status 1 means open and 0 means closed.
                        if (closeSwitch.isOpen()) {
                            closeSwitch.setOpen(false);
                            updateStatus(0);
                        } else {
                            closeSwitch.setOpen(true);
                            updateStatus(1);
                        }
                    }
                }
            }
        });
    }

    /**
     * The two requests are independent and either may answer first.
     */
    private void loadData() {
        loadPartyDetail();
        loadShareInfo();
    }

    private void loadShareInfo() {
        ManagerHolder.getInstance().getUserManager().getShareInfo(this, partyId, new BaseTxmDataService.ModelCallback<TXMShareModel>() {
            @Override
            public void onModelResult(ApiError error, TXMShareModel content, Object tag) {
                // Both thumbUrl and imageUrl take the same imageUrl, and both shareUrl and
                // targetUrl take the same shareUrl.
                if (error.code == 0 && content != null) {
                    ShareContent model = new ShareContent();
                    model.title = content.title;
                    model.content = content.content;
                    model.thumbUrl = content.imageUrl;
                    model.imageUrl = content.imageUrl;
                    model.shareUrl = content.shareUrl;
                    model.targetUrl = content.shareUrl;
                    shareFragment.setShareCallback(model);
                } else {
                    ToastHelper.showLongText(TXMPromotionPartyDetailActivity.this, error.message);
                }
            }
        });
    }

    private void loadPartyDetail() {
        ManagerHolder.getInstance().getUserManager().getPartyDetail(this, partyId, new BaseTxmDataService.ModelCallback<TXMPartyDetailModel>() {
            @Override
            public void onModelResult(ApiError error, TXMPartyDetailModel model, Object tag) {
                // A success code with a null model leaves the screen untouched and initialStatus
                // at -1.
                if (error != null && error.code == 0) {
                    partyDetail = model;
                    if (partyDetail != null) {
                        setTitle(model.name);
                        visitNumText.setText(String.valueOf(model.browseAmount));
                        enrollNumText.setText(String.valueOf(model.enrollAmount));
                        // Both start equal, so back posts nothing unless a later toggle succeeds.
                        initialStatus = model.status;
                        currentStatus = model.status;
                        // Any status other than 1 is shown as closed.
                        if (model.status == 1)
                            closeSwitch.setOpen(true);
                        else
                            closeSwitch.setOpen(false);
                    }
                } else {
                    ToastHelper.showText(TXMPromotionPartyDetailActivity.this, error.message);
                }
            }
        }, null);
    }

    /**
     * status is 1 (open) or 0 (closed), as passed by the switch listener.
     */
    private void updateStatus(final int status) {
        ManagerHolder.getInstance().getUserManager().setPartyStatus(this, partyId, status, new BaseTxmDataService.ResultCallback() {
            @Override
            public void onResult(ApiError error, Object tag) {
                if (error != null && error.code == 0) {
                    if (status == 1) {
                        currentStatus = status;
                        ToastHelper.showText(TXMPromotionPartyDetailActivity.this, "已开启活动");
                        closeSwitch.setOpen(true);
                    } else {
                        currentStatus = status;
                        ToastHelper.showText(TXMPromotionPartyDetailActivity.this, "已关闭活动");
                        closeSwitch.setOpen(false);
                    }
                } else {
                    // currentStatus still holds the last confirmed value here. Example: it is 1,
                    // the user flips the switch off, the request fails, and setOpen(true) shows it
                    // open again.
                    closeSwitch.setOpen(currentStatus == 1);
                    ToastHelper.showText(TXMPromotionPartyDetailActivity.this, error.message);
                }
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by comparing ids with the stored layouts.
        if (v.getId() == visitNumLayout.getId()) { //访问人数
            TXMPartyVisitDetailActivity.start(this, partyId);
        } else if (v.getId() == enrollNumLayout.getId()) { //报名人数
            TXMEnrollListActivity.start(this, partyId);
        } else if (v.getId() == editLayout.getId()) { //编辑
            if (partyDetail != null) {
                // Only the custom template type opens the editor; other types only show a notice.
                if (TXMConstant.TXMPartyTemplateType.Custom == partyDetail.templateTypeId) {
                    TXMPartyMakingActivity.startForParty(this, partyId);
                } else {
                    ToastHelper.showText(this, "敬请期待");
                }
            }
        } else if (v.getId() == qrCodeLayout.getId()) { //二维码
            if (partyDetail != null)
                TXMPartyQrCodeActivity.start(this, partyDetail.url, partyDetail.name, "");
        } else if (v.getId() == visitLayout.getId()) { //浏览
            if (partyDetail != null)
                TXWebViewFragment.launch(this, partyDetail.url);
        } else if (v.getId() == R.id.txm_activity_party_detail_delete_tv) {
            // Deletion waits for confirmation; the cancel button only closes the dialog.
            TXDialogTemplate.showMsg(
                    this,
                    getString(R.string.txm_delete_alertdialog_title),
                    getString(R.string.txm_delete_alertdialog_message),
                    false,
                    getString(R.string.tx_delete),
                    new TXDialog.TXDialogOnclickListener() {
                        @Override
                        public void onclick(TXDialog dialog) {
                            // The request starts before the dialog closes; the result comes later
                            // in deleteParty's callback.
                            deleteParty();
                            dialog.dismiss();
                        }
                    },
                    getString(R.string.tx_cancel),
                    new TXDialog.TXDialogOnclickListener() {
                        @Override
                        public void onclick(TXDialog dialog) {
                            dialog.dismiss();
                        }
                    }
            );

        }
    }

    private void deleteParty() {
        // Shown until the delete callback runs while the activity is still active.
        LoadingDialog.show(this, getString(R.string.tx_doing));
        service.deleteParty(this, partyId, new BaseTxmDataService.ResultCallback() {
            @Override
            public void onResult(ApiError error, Object tag) {
                // When the activity is no longer active the callback stops here, so no toast,
                // dialog dismissal, postStatus or finish happens.
                if (!isActive()) {
                    return;
                }
                LoadingDialog.dismiss();
                if (error.code == 0) {
                    ToastHelper.showText(TXMPromotionPartyDetailActivity.this, getString(R.string.txm_delete_success));
                    // Unlike the back path, a successful delete always posts status 0, whatever
                    // the status was.
                    ManagerHolder.getInstance().getUserManager().postStatus(0);
                    TXMPromotionPartyDetailActivity.this.finish();
                } else {
                    ToastHelper.showText(TXMPromotionPartyDetailActivity.this, error.message);
                }
            }
        });
    }

    /**
     * Any CloseEvent delivered to this method closes the screen.
     */
    public void onEventMainThread(CloseEvent event) {
        finish();
    }
}
