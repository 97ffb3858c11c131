/*
 * Shows a vote template in an embedded web view and lets the user start making a vote from it with
 * the title bar's right button. The launch extras supply the page URL, the template id and two
 * flags. checkAndBeginMake uses those flags to pick one of three paths: a party-limit check (free
 * version with permission), an upgrade prompt (free version without permission), or a Weixin bind
 * check (all other cases). Every path that passes ends in goToMake, which either offers the saved
 * draft or opens the making screen for the template. Leaving by back or by the title back button
 * reports RESULT_CANCELED.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.vote;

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

import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.BaseVoteCallback;
import unnamed.DataCallbacks;
import unnamed.LoadingDialog;
import unnamed.PartyDataService;
import unnamed.SdkInitializer;
import unnamed.ToastHelper;
import unnamed.ManagerHolder;
import unnamed.VoteRepository;
import unnamed.VoteTemplateDisplayBinding;
import unnamed.DataBindingUtil;

public class TXMVoteTemplateDisplayActivity extends BaseActivity {

    private VoteTemplateDisplayBinding binding;

    private VoteRepository voteService;
    /**
     * Taken from the shared holder's account manager when the activity is constructed; it serves
     * the free-version checks, the limit dialogs and purchaseVersion.
     */
    private PartyDataService partyService = ManagerHolder.getInstance().getAccountManager();

    private String url;
    private long templateId;
    private boolean isFreeVersion;
    private boolean hasPermission;

    /**
     * An empty or null url returns before anything starts, so the screen never opens without a
     * page. onCreate reads the four values back under the same keys.
     */
    public static void start(Activity activity, @NonNull String url, long templateId, boolean isFreeVersion, boolean hasPermission) {
        Intent intent = new Intent(activity, TXMVoteTemplateDisplayActivity.class);
        if (TextUtils.isEmpty(url)) return;
        intent.putExtra("intent_url", url);
        intent.putExtra("intent_template_id", templateId);
        intent.putExtra("intent_is_free_version", isFreeVersion);
        intent.putExtra("intent_has_permission", hasPermission);
        activity.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.txm_activity_vote_template_display);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txm_template_display));
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setRightButton(getString(R.string.txm_begin_make), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndBeginMake();
            }
        });

        // Missing extras fall back to template id 0 and false for both flags, which sends
        // checkAndBeginMake down the Weixin bind check.
        url = getIntent().getStringExtra("intent_url");
        templateId = getIntent().getLongExtra("intent_template_id", 0);
        isFreeVersion = getIntent().getBooleanExtra("intent_is_free_version", false);
        hasPermission = getIntent().getBooleanExtra("intent_has_permission", false);

        // The fragment gets the page address under the "url" argument key. commitAllowingStateLoss
        // lets the replace go through even after the activity state has been saved.
        TXWebViewFragment fragment = new TXWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        if (voteService == null) {
            voteService = ManagerHolder.getInstance().getShareManager();
        }
    }

    /**
     * Free and permitted loads party base info for checkPartyLimit, free without permission shows
     * the upgrade dialog, and anything else fetches the Weixin bind info. Both network paths show
     * a loading dialog first. Their callbacks do nothing unless the activity is still active, so a
     * late reply touches no UI.
     */
    private void checkAndBeginMake() {
        if (isFreeVersion) {
            if (hasPermission) {
                LoadingDialog.show(this, getString(R.string.tx_loading));
                partyService.loadPartyBaseInfo(this, new DataCallbacks.ModelCallback<TXMPartyBaseInfo>() {
                    @Override
                    public void onResult(ApiResult apiResult, TXMPartyBaseInfo model, Object tag) {
                        if (isActive()) {
                            LoadingDialog.dismiss();
                            // Code 0 means success; any other code shows the server's message and
                            // the flow stops.
                            if (apiResult.code == 0) {
                                checkPartyLimit(model);
                            } else {
                                ToastHelper.showText(TXMVoteTemplateDisplayActivity.this, apiResult.message);
                            }
                        }
                    }
                });
            } else {
                showUpgradeDialog();
            }
        } else {
            LoadingDialog.show(this, getString(R.string.tx_loading));
            ManagerHolder.getInstance().getShareManager().fetchWeixinBindInfo(this, new BaseVoteCallback.ModelCallback<TXMWeixinBindInfoModel>() {
                @Override
                public void onResult(ApiResult apiResult, TXMWeixinBindInfoModel model, Object tag) {
                    if (isActive()) {
                        LoadingDialog.dismiss();
                        if (apiResult.code == 0) {
                            // Success with non-null info lets making start; success without it
                            // offers the bind dialog instead.
                            if (model != null && model.info != null) {
                                goToMake();
                            } else {
                                showWeixinBindDialog();
                            }
                        } else {
                            ToastHelper.showLongText(TXMVoteTemplateDisplayActivity.this, apiResult.message);
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * If showFirstCreateHint returns true, the flow stops here. Otherwise, a reached limit shows
     * the cannot-create dialog with the free-version maximum, and its button leads to
     * purchaseVersion. Under the limit, the flow goes on to goToMake.
     */
    private void checkPartyLimit(TXMPartyBaseInfo model) {
        if (partyService.showFirstCreateHint(this, model.partyMaxCountForFree)) return;
        if (model.isReachedLimit()) {
            partyService.showCannotCreatePartyDialog(this, model.partyMaxCountForFree, new TXDialog.TXDialogOnclickListener() {
                @Override
                public void onclick(TXDialog dialog) {
                    dialog.dismiss();
                    purchaseVersion();
                }
            });
        } else {
            goToMake();
        }
    }

    private void showUpgradeDialog() {
        partyService.showCannotUseTemplateDialog(this, new TXDialog.TXDialogOnclickListener() {
            @Override
            public void onclick(TXDialog dialog) {
                dialog.dismiss();
                purchaseVersion();
            }
        });
    }

    /**
     * Loads party info behind a loading dialog and, if the activity is still active, shows the
     * returned message whatever the code.
     */
    private void purchaseVersion() {
        LoadingDialog.show(this, getString(R.string.tx_loading));
        partyService.loadPartyInfo(this, new DataCallbacks.ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult, Object tag) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXMVoteTemplateDisplayActivity.this, apiResult.message);
                }
            }
        });
    }

    /**
     * 3001 is the request code that goToMake passes to startForTemplate. Only RESULT_OK from that
     * request is forwarded to this activity's caller before closing; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3001:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * With a saved draft, the user must decide about it first. Without one, the template's making
     * screen opens under request 3001, OK is set, and this screen closes.
     */
    private void goToMake() {
        if (voteService.hasDraft()) {
            showDraftDialog();
        } else {
            TXMVoteMakingActivity.startForTemplate(this, 3001, templateId);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The dialog cannot be cancelled, so one of its buttons must be tapped. Continue opens the
     * making screen from the draft. Delete clears the draft and leaves the user here, where the
     * right button re-runs the whole check.
     */
    public void showDraftDialog() {
        View contentView = View.inflate(this, R.layout.txm_dialog_vote_make, null);
        final TXDialog dialog = new TXDialog(this);
        dialog.setView(contentView);
        dialog.setCancelable(false);

        contentView.findViewById(R.id.tv_continue_make).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXMVoteMakingActivity.startFromDraft(TXMVoteTemplateDisplayActivity.this);
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_delete_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voteService.clearDraft();
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Also non-cancelable. The bind button calls SdkInitializer.init with this activity before
     * dismissing; close only dismisses.
     */
    public void showWeixinBindDialog() {
        View contentView = View.inflate(this, R.layout.txm_dialog_weixin_helper, null);
        final TXDialog dialog = new TXDialog(this);
        dialog.setView(contentView);
        dialog.setCancelable(false);

        contentView.findViewById(R.id.tv_goto_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkInitializer.init(TXMVoteTemplateDisplayActivity.this);
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shared by the title back listener and onBackPressed, so both exits report RESULT_CANCELED.
     */
    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }
}
