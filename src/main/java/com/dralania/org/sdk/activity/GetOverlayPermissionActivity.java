package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import unnamed.AccountManager2;

/**
 * Shows a message through AccountManager. From API 23 this first sends the user to the system
 * overlay-permission screen for this package.
 */
public class GetOverlayPermissionActivity extends FragmentActivity {
    private static final String TAG = GetOverlayPermissionActivity.class.getSimpleName();

    public static void start(Context context, String msg) {
        Intent intent = new Intent(context, GetOverlayPermissionActivity.class);
        intent.putExtra("msg", msg);
        // These flags bring an existing instance to the front instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            // Request code 100 is what onActivityResult matches. The message is sent whatever
            // resultCode the settings screen returns.
            startActivityForResult(intent, 100);
        } else {
            // Below API 23 no settings screen is opened, so the message is sent and the activity
            // closes right away.
            dispatchMessage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                dispatchMessage();
                break;
            default:
                break;
        }
    }

    private void dispatchMessage() {
        String msg = getIntent().getStringExtra("msg");
        AccountManager2.getInstance().showOverlayMessage(msg);
        finish();

    }
}
