/*
 * Confirms a QR code login for the signed-in account. It shows that account's avatar and short
 * name, and the login button sends the qrid received in the intent to the server. On success it
 * shows a toast, waits 2000 ms, then returns RESULT_OK to the caller, which the scanner uses to
 * close itself; on failure a dialog lets the user stay or go back.
 */
package com.baijiahulian.tianxiao.account.sdk.ui.scancode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.account.sdk.R;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;

import unnamed.ApiResult;
import unnamed.AppServices;
import unnamed.BaseActivity;
import unnamed.BaseDataService2;
import unnamed.ImageOptionsFactory;
import unnamed.LoadingDialog;
import unnamed.ScanCodeLoginBinding;
import unnamed.ToastHelper;
import unnamed.AccountManager;
import unnamed.DataBindingUtil;

/**
 * Description 扫码一句登录
 */
public class TXAScanCodeLoginActivity extends BaseActivity {

    private String qrid;
    private ScanCodeLoginBinding binding;

    /**
     * Must be started for result; the scanner passes request code 1001 and closes itself only when
     * RESULT_OK comes back.
     */
    public static void start(Activity activity, String qrid, int requestCode) {
        Intent intent = new Intent(activity, TXAScanCodeLoginActivity.class);
        intent.putExtra("intent.qrid", qrid);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initContentView() {
        binding = (ScanCodeLoginBinding) DataBindingUtil.setContentView(this, R.layout.txa_activity_scan_code_login);
        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitScan();
            }
        });
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.txa_scan_it_success));
        initToolbar();
        // Read from the extra set in start(), and null if the activity was launched without it.
        qrid = getIntent().getStringExtra("intent.qrid");
        TXUserAccountDataModel userModel = AccountManager.getInstance().getUserAccount();
        // Without a signed-in account the avatar and name views keep their layout defaults; an
        // empty avatar URL likewise skips image loading.
        if (userModel != null) {
            String uri = userModel.avatar;
            if (!TextUtils.isEmpty(uri))
                ImageLoader.displayImage(uri, binding.logoImage, ImageOptionsFactory.studentHeadOptions());
            binding.nameText.setText(userModel.shortName);
        }
    }

    private void submitScan() {
        LoadingDialog.show(this);
        AppServices.getInstance().getLessonService().loginByQrCode(this, qrid, new BaseDataService2.DataCallback() {
            @Override
            public void onResult(ApiResult response, Object result) {
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    // Code 0 is success; any other code shows the server's message in a dialog.
                    if (response.code == 0) {
                        ToastHelper.showText(TXAScanCodeLoginActivity.this, getString(R.string.txa_login_success));
                        // Posting through a view runs the finish on the UI thread after 2000 ms,
                        // so the success toast is visible before the screen closes.
                        binding.nameText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // RESULT_OK is what makes the scanning screen finish as well.
                                TXAScanCodeLoginActivity.this.setResult(RESULT_OK);
                                finish();
                            }
                        }, 2000);
                    }
                    else
                        showLoginError(response.msg);
                }
            }
        });
    }

    /**
     * Cancel keeps this screen so the user can retry, while the restart-scan button finishes
     * without RESULT_OK and returns to the scanner, which stays open.
     */
    private void showLoginError(String msg) {
        new AlertDialog.Builder(this).setMessage(msg)
                .setNegativeButton(R.string.tx_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.txa_restart_scan, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setCancelable(true).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
