/*
 * Shows a non-cancelable dialog whose confirm button logs the user out and closes the screen.
 * start launches it only while an account is logged in.
 */
package com.baijiahulian.tianxiao.core.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;

import unnamed.AccountManager;
import unnamed.BaseActivity;

public class TXNoPermissionActivity extends BaseActivity {

    private AlertDialog dialog;

    public static void start(Context context) {
        if (AccountManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, TXNoPermissionActivity.class);
            // NEW_TASK is needed because callers such as TXApiConfig pass the application context,
            // not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_no_permission);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showNoPermissionDialog();
    }

    private void showNoPermissionDialog() {
        View customView = LayoutInflater.from(this).inflate(R.layout.tx_dialog_no_permission, null);
        customView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With setCancelable(false) this button is how the dialog closes; dialog is
                // assigned when the dialog is shown, before any click can arrive.
                dialog.dismiss();
                // The logout callback is empty, so finish does not wait on it.
                AccountManager.getInstance().logout(new AccountManager.LogoutCallback() {
                    @Override
                    public void onLogout() {

                    }
                });
                finish();
                // Called after finish so the fade replaces the default exit transition.
                overridePendingTransition(R.anim.tx_fade_in, R.anim.tx_fade_out);
            }
        });
        dialog = new AlertDialog.Builder(this).setView(customView).setCancelable(false).show();

    }
}
