/*
 * Shows a dialog built from its own layout as soon as the screen is created, and lets a logged-in
 * user be sent here from any context. Back presses and outside touches can't close the dialog. The
 * dialog handle is stored in a field so the confirm button's listener can reach it through the
 * static accessor.
 */
package com.baijiahulian.tianxiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;

import unnamed.BaseActivity;
import unnamed.ConfirmClickListener;
import unnamed.SessionManager;

public class TXNoPermissionActivity extends BaseActivity {

    private AlertDialog dialog;

    // Accessor used by the confirm click listener.
    public static AlertDialog getDialog(TXNoPermissionActivity activity) {
        return activity.dialog;
    }

    /**
     * Does nothing when the session reports no logged-in user. The NEW_TASK flag lets callers
     * start this screen from a context that is not an Activity.
     */
    public static void launch(Context context) {
        if (SessionManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, TXNoPermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.tx_activity_no_permission);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNoPermissionDialog();
    }

    private void showNoPermissionDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.tx_dialog_no_permission, null);
        v.findViewById(R.id.tv_confirm).setOnClickListener(new ConfirmClickListener(this));

        // The field is set only after show() returns, so getDialog yields null for a dialog that
        // hasn't been built yet.
        dialog = new AlertDialog.Builder(this)
                .setView(v)
                .setCancelable(false)
                .show();
    }
}
