/*
 * Entry screen for the Weixin helper features. It shows either a not-bound panel with register and
 * bind actions or a bound panel with feature entries, and the choice comes from bind info that is
 * reloaded on every onResume. loadBindInfo cancels any pending request and shows the loading view.
 * When the result code is 0 it stores bindInfo and toggles the panels and entries; any other code
 * shows the error view, whose reload calls loadBindInfo again. onClick dispatches on view id, and
 * several actions rely on bindInfo or bindPageUrl from the last successful load. onDestroy cancels
 * the outstanding request.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.weixin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGetWeixinRegisterUrlModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinBindInfoModel;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.baijiahulian.tianxiao.views.TXLoadingView;

import unnamed.AccountManager;
import unnamed.ApiCallbacks;
import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.DataServiceManager;
import unnamed.HttpCall;
import unnamed.LoadingDialog;
import unnamed.ModuleFacade;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;
import unnamed.WeixinRepository;

import unnamed.RequestHandle;
public class TXWeixinHelperActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TXWeixinHelperActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, TXWeixinHelperActivity.class);
        context.startActivity(intent);
    }

    /**
     * Taken from the DataServiceManager singleton in the constructor, so it is ready before
     * onCreate runs.
     */
    private WeixinRepository weixinService;

    private TXLoadingView loadingView;
    private View contentView;

    /**
     * 没有绑定公众号时显示
     */
    private View notBindView;
    private View bindTipView;

    private View registerView;

    private View bindPublicView;
    private View bindPersonView;
    /**
     * Set only when a load reports the account as not bound; both bind actions open this address.
     */
    private String bindPageUrl;

    /**
     * 已绑定公众号时显示
     */
    private View boundView;

    private View mmsHistoryView;
    private View myFansView;
    private View batchArticleView;
    private View inviteView;

    /**
     * Handle to the single in-flight bind-info request, kept so a newer load or onDestroy can
     * cancel it.
     */
    private RequestHandle request;
    /**
     * Null until the first successful load; the clicks that depend on it do nothing before then.
     */
    private TXWeixinBindInfoModel bindInfo;

    public TXWeixinHelperActivity() {
        weixinService = DataServiceManager.getInstance().getWeixinService();
    }

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.tx_activity_weixin_helper);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle(getString(R.string.txc_weixin_helper_title));
        initTitleBar();

        loadingView = (TXLoadingView) findViewById(R.id.txc_loading);
        contentView = findViewById(R.id.tx_activity_weixin_helper_sv_content_root);
        notBindView = findViewById(R.id.tx_activity_weixin_helper_not_bind);
        boundView = findViewById(R.id.tx_activity_weixin_helper_bind);

        registerView = findViewById(R.id.tx_activity_weixin_helper_tv_register);
        bindPublicView = findViewById(R.id.tx_activity_weixin_helper_tv_bind_public);
        bindTipView = findViewById(R.id.tx_activity_weixin_helper_tv_bind_tip);
        // The error view's reload button runs the same load as onResume.
        loadingView.setOnReloadClickListener(new TXLoadingView.OnReloadClickListener() {

            @Override
            public void onReloadClick() {
                loadBindInfo();
            }
        });
        registerView.setOnClickListener(this);

        // 有绑定公众号的权限则显示
        if (AccountManager.getInstance().hasPermission(123L)) {
            bindPublicView.setVisibility(View.VISIBLE);
            bindPublicView.setOnClickListener(this);
        } else {
            bindTipView.setVisibility(View.VISIBLE);
        }

        // Personal binding stays clickable whatever the account's permissions.
        bindPersonView = findViewById(R.id.tx_activity_weixin_helper_tv_bind_person);
        bindPersonView.setOnClickListener(this);

        findViewById(R.id.tx_activity_weixin_helper_rl_public).setOnClickListener(this);
        findViewById(R.id.tx_activity_weixin_helper_rl_set_menu).setOnClickListener(this);
        findViewById(R.id.tx_activity_weixin_helper_rl_auto_reply).setOnClickListener(this);
        findViewById(R.id.tx_activity_weixin_helper_rl_send_mms).setOnClickListener(this);
        // mms history、my fans、batch article 在共享绑定时隐藏
        mmsHistoryView = findViewById(R.id.tx_activity_weixin_helper_rl_mms_history);
        myFansView = findViewById(R.id.tx_activity_weixin_helper_rl_my_fans);
        batchArticleView = findViewById(R.id.tx_activity_weixin_helper_rl_batcharticle);
        inviteView = findViewById(R.id.tx_activity_weixin_helper_rl_invite_student);
        mmsHistoryView.setOnClickListener(this);
        myFansView.setOnClickListener(this);
        batchArticleView.setOnClickListener(this);
        inviteView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first bind-info load starts here.
        super.onResume();

        // 每次回到该页面时重新加载绑定信息
        loadBindInfo();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps a late response from updating views after the activity is
        // destroyed.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }

    private void loadBindInfo() {
        showLoading();
        // Cancelling the previous request means only the latest response applies, for example when
        // the screen resumes twice in quick succession.
        if (request != null) {
            request.cancel();
        }
        request = weixinService.getWeixinBindInfo(this, new ApiCallbacks.ApiCallback<TXWeixinBindInfoModel>() {
            @Override
            public void onModelResult(ApiResult result, TXWeixinBindInfoModel model, Object extra) {
                // Code 0 means success; any other code hides the content, shows the error view and
                // toasts the result message.
                if (0 == result.code) {
                    loadingView.hideLoading();
                    bindInfo = model;
                    contentView.setVisibility(View.VISIBLE);
                    // When not bound, the bind page address is saved for the bind buttons and only
                    // the not-bound panel is shown.
                    if (!model.isBind()) {
                        bindPageUrl = model.bingPageUrl;
                        notBindView.setVisibility(View.VISIBLE);
                        boundView.setVisibility(View.GONE);

                    } else {
                        notBindView.setVisibility(View.GONE);
                        boundView.setVisibility(View.VISIBLE);
                        // Each entry's visibility is set both ways because the same views survive
                        // across reloads and could otherwise keep an earlier state.
                        if (model.isSharedBind()) {
                            mmsHistoryView.setVisibility(View.GONE);
                            myFansView.setVisibility(View.GONE);
                            batchArticleView.setVisibility(View.GONE);
                        } else {
                            mmsHistoryView.setVisibility(View.VISIBLE);
                            myFansView.setVisibility(View.VISIBLE);
                            batchArticleView.setVisibility(View.VISIBLE);
                        }
                        // The invite entry appears only when a non-empty poster URL exists;
                        // onClick repeats the same check before opening it.
                        if (model.info != null && !TextUtils.isEmpty(model.info.invitePosterUrl)) {
                            inviteView.setVisibility(View.VISIBLE);
                        } else {
                            inviteView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    showLoadError();
                    ToastHelper.showText(TXWeixinHelperActivity.this, result.msg);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tx_activity_weixin_helper_rl_public) {
            // The public-account screen opens only once bind info has loaded.
            if (bindInfo != null) {
                TXMyWeixinPublicActivity.start(this);
            }

        } else if (view.getId() == R.id.tx_activity_weixin_helper_rl_set_menu) {
            TXWeixinMenuActivity.start(this);

        } else if (view.getId() == R.id.tx_activity_weixin_helper_rl_auto_reply) {
            TXWeixinReplyActivity.start(this);

        } else if (view.getId() == R.id.tx_activity_weixin_helper_rl_send_mms) {
            ToastHelper.showText(this, getString(R.string.tx_not_support));

        } else if (view.getId() == R.id.tx_activity_weixin_helper_rl_mms_history) {
            // The material page address depends on the deploy environment, and any unlisted
            // environment gets the same address as beta. The auth token and show_button=0 are then
            // added as query parameters.
            String url = "";
            if (TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_BETA) {
                url += "https://beta.portal.example/view/weixin/material.html";
            } else if (TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_TEST) {
                url += "http://test.portal.example/view/weixin/material.html";
            } else if (TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_DEV) {
                url += "http://dev.portal.example/view/weixin/material.html";
            } else if (TXDeployManager.getEnvironment() == TXDeployManager.EnvironmentType.TYPE_ONLINE) {
                url += "https://portal.example/view/weixin/material.html";
            } else {
                url += "https://beta.portal.example/view/weixin/material.html";
            }
            url = url + "?auth_token=" + AccountManager.getInstance().getAuthToken() + "&show_button=0";
            TXWebViewFragment.launch(this, url);

        } else if (view.getId() == R.id.tx_activity_weixin_helper_rl_my_fans) {
            TXWeixinFansListActivity.start(this);

        } else if (view.getId() == R.id.tx_activity_weixin_helper_tv_register) {
            // 未注册微信，点击注册调用接口获取注册链接

            LoadingDialog.show(this, getString(R.string.tx_loading));
            // Requests a registration link and opens it in a web view; the last argument null is
            // the action result.
            weixinService.getWeixinRegisterUrl(this, new ServiceCallback<TXGetWeixinRegisterUrlModel>() {
                @Override
                public void onSuccess(ApiResult apiResult, TXGetWeixinRegisterUrlModel obj, Object actionResult) {
                    if (isActive()) {
                        LoadingDialog.dismiss();
                        TXWebViewFragment.launch(TXWeixinHelperActivity.this, obj.url);
                    }
                }

                @Override
                public void onError(ApiError apiError, Object actionResult) {
                    if (isActive()) {
                        LoadingDialog.dismiss();
                        ToastHelper.showText(TXWeixinHelperActivity.this, apiError.msg);
                    }
                }
            }, null);

        } else if (view.getId() == R.id.tx_activity_weixin_helper_tv_bind_public) {
            // An account whose bind info reports shared-no-bind gets an explanatory dialog; any
            // other account opens the bind page full screen.
            if (bindInfo != null) {
                if (bindInfo.isSharedNoBind()) {
                    DialogBuilder.showSimpleDialog(this,
                            null,
                            getString(R.string.txc_wechat_manager_shared_tip),
                            getString(R.string.txc_got_it),
                            new DialogBuilder.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(DialogBuilder dialog) {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    TXWebViewFragment.launchFilledInScreen(this, bindPageUrl);
                }
            }

        } else if (view.getId() == R.id.tx_activity_weixin_helper_tv_bind_person) {
            // Opens the bind page address from the last load that reported the account as not
            // bound.
            TXWebViewFragment.launch(this, bindPageUrl);

        } else if (view.getId() == R.id.tx_activity_weixin_helper_rl_batcharticle) {
            // 群发图文消息
            ModuleFacade.init(this);

        } else if (view.getId() == R.id.tx_activity_weixin_helper_rl_invite_student) {
            if (bindInfo != null && bindInfo.info != null && !TextUtils.isEmpty(bindInfo.info.invitePosterUrl)) {
                TXWebViewFragment.launch(this, bindInfo.info.invitePosterUrl);
            }
        }
    }

    /**
     * Content stays hidden while loadingView shows either the spinner or the error with reload.
     */
    private void showLoading() {
        contentView.setVisibility(View.GONE);
        loadingView.showLoading();
    }

    private void showLoadError() {
        contentView.setVisibility(View.GONE);
        loadingView.showError();
    }

}
