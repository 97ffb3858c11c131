/*
 * A scratch screen for trying out the runtime READ_PHONE_STATE permission flow and showing each
 * outcome as a toast. onCreate checks the permission once. If granted it calls an empty hook; if a
 * rationale may be shown it requests the permission; otherwise it opens this app's system settings
 * page with request code 2. Each press of the test button moves clickCount on by one and runs a
 * different step, and the result callbacks toast what came back.
 */
package com.dralania.org.sdk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;
import unnamed.ToastHelper;

public class TestActivity extends BaseActivity implements View.OnClickListener {
    // test activity for fast use


    private static final String TAG = TestActivity.class.getSimpleName();

    private Button testButton;
    /**
     * Counts every test-button press, choosing the step in onClick. It is never reset, so after
     * the fifth press the button does nothing.
     */
    private int clickCount = 0;
    private String provinceListKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        testButton = (Button) findViewById(R.id.test_button);
        testButton.setOnClickListener(this);

        provinceListKey = "province_list";

        // Three branches: already granted, a rationale is allowed, or neither.
        // shouldShowRequestPermissionRationale returns false before the permission has ever been
        // asked for, so a fresh install goes to the third branch.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
            // Request code 1 marks permission dialogs and 2 marks the settings screen, which keeps
            // the two callbacks apart.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            ToastHelper.showText(this, "no permission");
            // The "package:" URI points the app-details settings screen at this app so the user
            // can grant the permission by hand.
            startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())), 2);
        }
    }


    private void onPermissionGranted() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.test_button) {
            // Presses 1 to 3 (counts 0 to 2) request the permission directly. Press 4 requests
            // again if a rationale is allowed, or else opens settings. Press 5 requests only if a
            // rationale is allowed.
            switch (clickCount) {
                case 0:
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                    break;
                case 1:
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                    break;
                case 2:
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                    break;
                case 3:
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                        ToastHelper.showText(this, "can show rationale");
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                    } else {
                        ToastHelper.showText(this, "can show nothing");
                        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())), 2);
                    }
                    break;
                case 4:
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                        ToastHelper.showText(this, "can show rationale");
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                    } else {
                        ToastHelper.showText(this, "can show nothing");
                    }
                    break;
                default:
                    break;
            }
            // The count goes up after every button press, including ones past the last case.
            ++clickCount;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and result are shown. A grant value of 0 is PERMISSION_GRANTED
        // and -1 is PERMISSION_DENIED.
        if (permissions.length > 0 && grantResults.length > 0) {
            ToastHelper.showText(this, "permission:" + permissions[0] + " grant:" + grantResults[0]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen gives no permission result and resultCode is ignored, so the
        // permission is checked again to see whether the user granted it there.
        switch (requestCode) {
            case 2:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.showText(this, "granted permission");
                } else {
                    ToastHelper.showText(this, "not granted");
                }
        }
    }
}
