/*
 * Shows a template preview in a web view and decides whether the user may go on to build an
 * introduce from it. The URL, template id and the two flags come from the extras written by start
 * and are read once in onCreate. The title bar's right button runs onBeginMake. That path either
 * goes straight to startMaking or first passes a permission check, a party-info load and a limit
 * check. startMaking offers a pending draft, or else opens the making screen under request code
 * 3001. Closing by the back arrow or the back key reports RESULT_CANCELED; onActivityResult passes
 * RESULT_OK on to the caller.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.introduce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyBaseInfo;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.DataBindingUtil;
import unnamed.IntroduceManager2;
import unnamed.LoadingDialog;
import unnamed.ManagerHolder;
import unnamed.PartyDataService;
import unnamed.TXDataService;
import unnamed.ToastHelper;
import unnamed.TxmActivityIntroduceTemplateDisplayBinding;

public class TXMIntroduceTemplateDisplayActivity extends BaseActivity {

    private TxmActivityIntroduceTemplateDisplayBinding binding;
    private String url;
    private long templateId;
    private boolean freeVersion;
    private boolean hasPermission;
    private IntroduceManager2 draftManager;
    private PartyDataService partyManager = ManagerHolder.getInstance().getAccountManager();

    /**
     * Nothing is launched when url is null or empty, so a caller gets no screen and no error in
     * that case. The extra keys written here must match the ones read back in onCreate.
     */
    public static void start(Activity activity, @NonNull String url, long templateId, boolean freeVersion, boolean hasPermission) {
        Intent intent = new Intent(activity, TXMIntroduceTemplateDisplayActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("intent_url", url);
            intent.putExtra("intent_template_id", templateId);
            intent.putExtra("intent_is_free_version", freeVersion);
            intent.putExtra("intent_has_permission", hasPermission);
            activity.startActivity(intent);
        }
    }

    @Override
    protected boolean bindLayout() {
        binding = (TxmActivityIntroduceTemplateDisplayBinding) DataBindingUtil.setContentView(this, R.layout.txm_activity_introduce_template_display);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txm_template_display));
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithCancel();
            }
        });
        setRightButton(getString(R.string.txm_begin_make), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBeginMake();
            }
        });
        url = getIntent().getStringExtra("intent_url");
        templateId = getIntent().getLongExtra("intent_template_id", 0);
        freeVersion = getIntent().getBooleanExtra("intent_is_free_version", false);
        hasPermission = getIntent().getBooleanExtra("intent_has_permission", false);
        // The preview page is hosted in a web view fragment that receives the URL under the "url"
        // argument key. commitAllowingStateLoss lets the replace go through even if state has
        // already been saved.
        TXWebViewFragment fragment = new TXWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        // The article manager is fetched only if no instance is held yet. startMaking and the
        // draft dialog both rely on it being non-null by the time the user taps the button.
        if (draftManager == null) {
            draftManager = ManagerHolder.getInstance().getArticleManager();
        }
    }

    /**
     * Only the flag pair freeVersion=true, hasPermission=true triggers a network load. For
     * example, true/false shows the upgrade dialog, and false/any goes straight to startMaking.
     */
    private void onBeginMake() {
        if (freeVersion) {
            if (hasPermission) {
                LoadingDialog.show(this, getString(R.string.tx_loading));
                partyManager.loadPartyBaseInfo(this, new TXDataService.ModelCallback<TXMPartyBaseInfo>() {
                    @Override
                    public void onResult(ApiError error, TXMPartyBaseInfo model, Object obj) {
                        // The callback may arrive after the screen has closed, so the dialog and
                        // toast are touched only while the activity is still active.
                        if (isActive()) {
                            LoadingDialog.dismiss();
                            if (error.code == 0) {
                                handlePartyInfo(model);
                            } else {
                                ToastHelper.showText(TXMIntroduceTemplateDisplayActivity.this, error.message);
                            }
                        }

                    }
                });
            } else {
                showUpgradeDialog();
            }
        } else {
            startMaking();
        }
    }

    private void handlePartyInfo(TXMPartyBaseInfo info) {
        // If showFirstCreateHint returns true, the hint takes over and nothing else happens on
        // this tap. Otherwise, a reached free limit shows a dialog whose confirm runs createParty,
        // and any other case continues to startMaking.
        if (!partyManager.showFirstCreateHint(this, info.partyMaxCountForFree)) {
            if (info.isReachedLimit()) {
                partyManager.showCannotCreatePartyDialog(this, info.partyMaxCountForFree,
                        new TXDialog.TXDialogOnclickListener() {
                            @Override
                            public void onclick(TXDialog dialog) {
                                dialog.dismiss();
                                createParty();
                            }
                        });
            } else {
                startMaking();
            }
        }
    }

    private void showUpgradeDialog() {
        partyManager.showCannotUseTemplateDialog(this, new TXDialog.TXDialogOnclickListener() {
            @Override
            public void onclick(TXDialog dialog) {
                dialog.dismiss();
                createParty();
            }
        });
    }

    /**
     * Shows a loading dialog and requests party info. On return, while the screen is active, it
     * dismisses the dialog and toasts the returned error message whatever the code is.
     */
    private void createParty() {
        LoadingDialog.show(this, getString(R.string.tx_loading));
        partyManager.loadPartyInfo(this, new TXDataService.ResultCallback() {
            @Override
            public void onResultReceived(ApiError error, Object obj) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXMIntroduceTemplateDisplayActivity.this, error.message);
                }
            }
        });
    }

    private void startMaking() {
        // With a saved draft, the user chooses in the draft dialog instead. Without one, this
        // screen reports RESULT_OK and closes right after launching the making screen.
        if (draftManager.hasDraft()) {
            showDraftDialog();
        } else {
            TXMIntroduceMakingActivity.startForResult(this, 3001, templateId);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * The dialog cannot be cancelled, so one of its two buttons must be tapped. "Continue" opens
     * the making screen from the draft. "Delete" only clears the draft and closes the dialog, so
     * the user has to tap the begin button again to start fresh.
     */
    public void showDraftDialog() {
        View view = View.inflate(this, R.layout.txm_dialog_introduce_make, null);
        final TXDialog dialog = new TXDialog(this);
        dialog.setView(view);
        dialog.setCancelable(false);
        view.findViewById(R.id.tv_continue_make).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TXMIntroduceMakingActivity.startFromDraft(TXMIntroduceTemplateDisplayActivity.this);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_delete_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draftManager.clearDraft();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void closeWithCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        closeWithCancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3001:
                // 完成页面关闭
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
