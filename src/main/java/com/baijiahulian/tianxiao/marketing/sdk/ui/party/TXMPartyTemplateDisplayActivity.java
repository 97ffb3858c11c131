/*
 * Previews a party template in a web view and decides how the user may start building a party from
 * it. start() packs the template fields into a TXMPartyTemplateDisplayModel and sends it as JSON.
 * initViewModel parses it back, binds it to the layout and loads the template URL into a
 * TXWebViewFragment. The begin-making action runs startMaking, which checks the free-version and
 * permission flags, may load the party base info and may show quota or template dialogs. It ends
 * in goToMaking, which either offers the saved draft or opens TXMPartyMakingActivity. Leaving with
 * back sets RESULT_CANCELED; opening the maker from the template sets RESULT_OK.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.party;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyBaseInfo;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyTemplateDisplayModel;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.ManagerHolder;
import unnamed.PartyDataService;
import unnamed.PartyManager;
import unnamed.PartyTemplateDisplayBinding;
import unnamed.PartyTemplateDisplayViewModel;
import unnamed.TXDataService;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXMPartyTemplateDisplayActivity extends BaseActivity {
    /**
     * Both services come from the shared ManagerHolder when the activity object is built; this one
     * answers the draft checks in goToMaking and the continue dialog.
     */
    private PartyManager draftService = ManagerHolder.getInstance().getUserManager();
    /**
     * Handles quota loading and the limit and permission dialogs used by startMaking and its
     * helpers.
     */
    private PartyDataService partyManager = ManagerHolder.getInstance().getAccountManager();

    /**
     * Assigned only after the intent model parses; left null when initViewModel finishes early.
     */
    private PartyTemplateDisplayViewModel templateViewModel;
    private PartyTemplateDisplayBinding binding;

    @Override
    protected boolean initContentView() {
        binding = (PartyTemplateDisplayBinding) DataBindingUtil.setContentView(this, R.layout.txm_activity_party_template_display);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.txm_template_display));
        // The toolbar back button and the system back key both go through finishWithCancel, so the
        // caller sees RESULT_CANCELED on that path.
        setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithCancel();
            }
        });
        setRightAction(getString(R.string.txm_begin_make), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMaking();
            }
        });
        initViewModel();
    }

    private void initViewModel() {
        String modelSerialized = getIntent().getStringExtra("model");
        // With no model there is nothing to show, so the screen closes itself at once.
        if (TextUtils.isEmpty(modelSerialized)) {
            finish();
            return;
        }

        // JSON that fails to parse yields null here and is treated like a missing model.
        TXMPartyTemplateDisplayModel model = JsonUtils.fromJson(modelSerialized, TXMPartyTemplateDisplayModel.class);
        if (model == null) {
            finish();
            return;
        }
        templateViewModel = new PartyTemplateDisplayViewModel(model);
        binding.setViewModel(templateViewModel);

        TXWebViewFragment fragment = new TXWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", templateViewModel.getTemplateUrl());
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();

    }

    private void startMaking() {
        // Only the free version is gated. For example, freeVersion false skips all checks and goes
        // straight to goToMaking, while freeVersion true with permission false ends at the
        // template dialog without any request.
        if (templateViewModel.freeVersion) {
            if (!templateViewModel.permission) {
                showConfirmDialog();
                return;
            }
            LoadingDialog.show(TXMPartyTemplateDisplayActivity.this, getString(R.string.tx_loading));
            partyManager.loadPartyBaseInfo(this, new TXDataService.ModelCallback<TXMPartyBaseInfo>() {
                @Override
                public void onResult(ApiError result, TXMPartyBaseInfo data, Object extra) {
                    if (isActivityAlive()) {
                        LoadingDialog.dismiss();
                        // Code 0 means success; any other code shows the server message and leaves
                        // the user on this screen.
                        if (result.code == 0) {
                            handlePartyInfo(data);
                        } else {
                            ToastHelper.showText(TXMPartyTemplateDisplayActivity.this, result.msg);
                        }
                    }
                }
            });
        } else {
            goToMaking();
        }
    }

    private void handlePartyInfo(TXMPartyBaseInfo data) {
        // When showFirstCreateHint returns true it has handled the flow and nothing else runs
        // here. Otherwise the limit decides between the cannot-create dialog and goToMaking.
        if (!partyManager.showFirstCreateHint(this, data.partyMaxCountForFree)) {
            if (data.isReachedLimit()) {
                // Confirming this dialog closes it and calls createParty rather than opening the
                // maker.
                partyManager.showCannotCreatePartyDialog(this, data.partyMaxCountForFree, new TXDialog.TXDialogOnclickListener() {
                    @Override
                    public void onclick(TXDialog dialog) {
                        dialog.dismiss();
                        createParty();
                    }
                });
            } else {
                goToMaking();
            }
        }
    }

    private void showConfirmDialog() {
        partyManager.showCannotUseTemplateDialog(this, new TXDialog.TXDialogOnclickListener() {
            @Override
            public void onclick(TXDialog dialog) {
                dialog.dismiss();
                createParty();
            }
        });
    }

    private void createParty() {
        LoadingDialog.show(TXMPartyTemplateDisplayActivity.this, getString(R.string.tx_loading));
        // The toast shows the returned message whatever the result code, and no navigation
        // follows.
        partyManager.loadPartyInfo(this, new TXDataService.ResultCallback() {
            @Override
            public void onResultBack(ApiError result, Object extra) {
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXMPartyTemplateDisplayActivity.this, result.msg);
                }
            }
        });
    }

    private void goToMaking() {
        // An existing draft takes priority over the chosen template, so the user must first resume
        // it or delete it.
        if (draftService.hasDraft()) {
            showContinueDialog();
        } else {
            TXMPartyMakingActivity.startFromTemplate(TXMPartyTemplateDisplayActivity.this,
                    templateViewModel.getTemplateId(), templateViewModel.getTemplateType().value());
            // The result is set before finish, so the caller receives RESULT_OK once the maker has
            // been launched.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithCancel();
    }

    /**
     * 展示继续创建活动的Dialog
     */
    public void showContinueDialog() {
        View view = View.inflate(this, R.layout.txm_dialog_party_make, null);
        final TXDialog dialog = new TXDialog(this);
        dialog.setView(view);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);

        view.findViewById(R.id.tv_continue_make).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes the saved draft instead of the previewed template; this screen stays
                // open and no result is set.
                TXMPartyMakingActivity.startFromDraft(TXMPartyTemplateDisplayActivity.this);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_delete_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting the draft only dismisses the dialog; pressing begin making again then
                // takes the template path.
                draftService.clearDraft();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    public static void start(@NonNull Activity activity, @NonNull String templateUrl, long templateId,
                             @NonNull TXMConstant.TXMPartyTemplateType templateType,
                             @NonNull String templateTypeName,
                             @NonNull String templateTitle, @NonNull String templateDescription, int templateUsedCount,
                             boolean freeVersion, boolean permission) {
        // Each argument is copied into the model field of the same meaning; freeVersion and
        // permission go into isFreeVersion and hasPermission.
        TXMPartyTemplateDisplayModel model = new TXMPartyTemplateDisplayModel();
        model.templateUrl = templateUrl;
        model.templateId = templateId;
        model.templateType = templateType;
        model.templateTypeName = templateTypeName;
        model.templateTitle = templateTitle;
        model.templateDescription = templateDescription;
        model.templateUsedCount = templateUsedCount;
        model.isFreeVersion = freeVersion;
        model.hasPermission = permission;
        Intent intent = new Intent(activity, TXMPartyTemplateDisplayActivity.class);
        intent.putExtra("model", JsonUtils.toJson(model));
        activity.startActivity(intent);
    }
}
