/*
 * Shows a luck-draw template preview in an embedded web view and decides what the "begin making"
 * button leads to. start writes the URL, template id and the free-version and permission flags as
 * extras, and onCreate reads them back into fields under the same keys. beginMake branches three
 * ways: free with permission loads party base info and checks the creation quota, free without
 * permission shows a dialog leading to applyForPermission, and any other case checks bind info.
 * Every successful path ends in enterMaking, which either offers the stored draft or starts the
 * making screen with request code 3001, the code onActivityResult watches for.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyBaseInfo;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMWeixinBindInfoModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.BaseVoteCallback;
import unnamed.DataCallbacks;
import unnamed.DataBindingUtil;
import unnamed.LoadingDialog;
import unnamed.LuckDrawManager2;
import unnamed.PartyDataService;
import unnamed.SdkInitializer;
import unnamed.ToastHelper;
import unnamed.TxmActivityLuckDrawTemplateDisplayBinding;
import unnamed.ManagerHolder;

public class TXMLuckDrawTemplateDisplayActivity extends BaseActivity {
    private TxmActivityLuckDrawTemplateDisplayBinding binding;
    /**
     * Draft holder read by enterMaking and cleared from the draft dialog; it is assigned in
     * onCreate, before the right button can reach enterMaking.
     */
    private LuckDrawManager2 draftStore;
    private String url;
    private long templateId;
    private boolean isFreeVersion;
    private boolean hasPermission;
    /**
     * Resolved when the activity is constructed; supplies the base-info load, the quota and
     * permission dialogs and the permission request used below.
     */
    private PartyDataService partyService = ManagerHolder.getInstance().getAccountManager();

    /**
     * When url is null or empty nothing is started and the caller gets no feedback; otherwise all
     * four extras go under the keys onCreate reads.
     */
    public static void start(Activity activity, @NonNull String url, long templateId, boolean isFreeVersion, boolean hasPermission) {
        Intent intent = new Intent(activity, TXMLuckDrawTemplateDisplayActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("intent_url", url);
            intent.putExtra("intent_template_id", templateId);
            intent.putExtra("intent_is_free_version", isFreeVersion);
            intent.putExtra("intent_has_permission", hasPermission);
            activity.startActivity(intent);
        }
    }

    @Override
    protected boolean initContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.txm_activity_luck_draw_template_display);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.txm_template_display));
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCancel();
            }
        });
        setRightButton(getString(R.string.txm_begin_make), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginMake();
            }
        });

        // Missing extras fall back to id 0 and both flags false, and with isFreeVersion false
        // beginMake takes the bind-info branch.
        url = getIntent().getStringExtra("intent_url");
        templateId = getIntent().getLongExtra("intent_template_id", 0);
        isFreeVersion = getIntent().getBooleanExtra("intent_is_free_version", false);
        hasPermission = getIntent().getBooleanExtra("intent_has_permission", false);

        TXWebViewFragment webViewFragment = new TXWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webViewFragment.setArguments(bundle);

        // The fragment gets the URL under the key "url"; commitAllowingStateLoss lets the replace
        // run even after instance state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, webViewFragment).commitAllowingStateLoss();

        if (draftStore == null) {
            draftStore = ManagerHolder.getInstance().getPartyManager();
        }
    }

    private void beginMake() {
        // Example: isFreeVersion true with hasPermission false shows the cannot-use-template
        // dialog without any request, while isFreeVersion false ignores hasPermission entirely.
        if (isFreeVersion) {
            if (hasPermission) {
                LoadingDialog.show(this, getString(R.string.tx_loading));
                partyService.loadPartyBaseInfo(this, new DataCallbacks.ModelCallback<TXMPartyBaseInfo>() {
                    @Override
                    public void onModelResult(ApiError error, TXMPartyBaseInfo model, Object data) {
                        // isActive is checked before any UI work, so a callback arriving when the
                        // screen is no longer active does nothing, not even dismissing the loading
                        // dialog.
                        if (isActive()) {
                            LoadingDialog.dismiss();
                            // Code 0 means success; any other code only shows the returned
                            // message.
                            if (error.code == 0) {
                                checkPartyLimit(model);
                            } else {
                                ToastHelper.showText(TXMLuckDrawTemplateDisplayActivity.this, error.message);
                            }
                        }
                    }
                });
            } else {
                showPermissionDialog();
            }
        } else {
            LoadingDialog.show(this, getString(R.string.tx_loading));
            ManagerHolder.getInstance().getPartyManager().getWeixinBindInfo(this, new BaseVoteCallback.ModelCallback<TXMWeixinBindInfoModel>() {
                @Override
                public void onModelLoaded(ApiError error, TXMWeixinBindInfoModel model, Object data) {
                    if (isActive()) {
                        LoadingDialog.dismiss();
                        if (error.code == 0) {
                            // A null model and a model with null info both count as not bound.
                            if (model == null || model.info == null) {
                                showBindWeixinDialog();
                            } else {
                                enterMaking();
                            }
                        } else {
                            ToastHelper.showLongText(TXMLuckDrawTemplateDisplayActivity.this, error.message);
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * When showFirstCreateHint returns true the flow stops for this tap. Otherwise a reached limit
     * shows the cannot-create dialog, whose button requests permission, and a free slot goes on to
     * enterMaking.
     */
    private void checkPartyLimit(TXMPartyBaseInfo baseInfo) {
        if (!partyService.showFirstCreateHint(this, baseInfo.partyMaxCountForFree)) {
            if (baseInfo.isReachedLimit()) {
                partyService.showCannotCreatePartyDialog(this, baseInfo.partyMaxCountForFree, new TXDialog.TXDialogOnclickListener() {
                    @Override
                    public void onclick(TXDialog txDialog) {
                        txDialog.dismiss();
                        applyForPermission();
                    }
                });
            } else {
                enterMaking();
            }
        }
    }

    private void showPermissionDialog() {
        // Its only handled button dismisses the dialog and calls applyForPermission.
        partyService.showCannotUseTemplateDialog(this, new TXDialog.TXDialogOnclickListener() {
            @Override
            public void onclick(TXDialog txDialog) {
                txDialog.dismiss();
                applyForPermission();
            }
        });
    }

    /**
     * The response only produces a toast of its message, whatever the code; no flag here changes,
     * so the user must tap the right button again.
     */
    private void applyForPermission() {
        LoadingDialog.show(this, getString(R.string.tx_loading));
        partyService.loadPartyInfo(this, new DataCallbacks.ResultCallback() {
            @Override
            public void onResult(ApiError error, Object data) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXMLuckDrawTemplateDisplayActivity.this, error.message);
                }
            }
        });
    }

    /**
     * 无草稿时，进入制作流程
     * 有草稿时，弹出选择框：继续制作或清空草稿
     */
    private void enterMaking() {
        if (draftStore.hasDraft()) {
            showContinueDraftDialog();
        } else {
            // Request code 3001 matches the check in onActivityResult; this screen then reports
            // RESULT_OK and finishes straight away.
            TXMLuckDrawMakingActivity.startFromTemplate(this, 3001, templateId);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Not cancelable, so one of the two buttons must be used. Continuing opens the making screen
     * from the draft but leaves this screen open; deleting only clears the draft and starts
     * nothing, so another tap of the right button is needed.
     */
    public void showContinueDraftDialog() {
        View view = View.inflate(this, R.layout.txm_dialog_luckdraw_make, null);
        final TXDialog dialog = new TXDialog(this);
        dialog.setView(view);
        dialog.setCancelable(false);
        view.findViewById(R.id.tv_continue_make).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXMLuckDrawMakingActivity.startFromDraft(TXMLuckDrawTemplateDisplayActivity.this);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_delete_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draftStore.clearDraft();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Also not cancelable; the bind button calls SdkInitializer.init with this activity and
     * closes, the close button only dismisses, and neither goes on to enterMaking.
     */
    public void showBindWeixinDialog() {
        View view = View.inflate(this, R.layout.txm_dialog_weixin_helper, null);
        final TXDialog dialog = new TXDialog(this);
        dialog.setView(view);
        dialog.setCancelable(false);
        view.findViewById(R.id.tv_goto_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkInitializer.init(TXMLuckDrawTemplateDisplayActivity.this);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shared by the title back button and the system back key, so both report RESULT_CANCELED.
     */
    private void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithCancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 3001 returning RESULT_OK passes the result on and closes this screen; any
        // other result leaves it open.
        if (requestCode == 3001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
