/*
 * Crops an image and then uploads it. Creation immediately starts CropImageActivity for the given
 * path under request code 1. A non-OK result from any request closes the screen. An OK crop result
 * shows a loading dialog and uploads the image at the same path with the current auth token. The
 * optional param extra is only stored and exposed through a static accessor.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralania.org.sdk.R;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.LoadingDialog;
import unnamed.UploadApi;
import unnamed.UploadCallback;

public class UploadImageActivity extends BaseActivity
{
    private final static String TAG = UploadImageActivity.class.getSimpleName();
    private String imgPath;
    private String param;
    public boolean isSlaveDb;
    public boolean needCrop;

    public static Intent createIntent(Context context, String imagePath, boolean isSlaveDb)
    {
        Intent intent = new Intent(context, UploadImageActivity.class);
        intent.putExtra("is_slave_db", isSlaveDb);
        intent.putExtra("img_path", imagePath);
        return intent;
    }

    public static Intent createIntentWithCrop(Context context, String imagePath, boolean isSlaveDb, boolean needCrop)
    {
        Intent intent = createIntent(context, imagePath, isSlaveDb);
        intent.putExtra("is_need_crop", needCrop);
        return intent;
    }

    public static Intent createIntentWithParam(Context context, String imagePath, boolean isSlaveDb, String param)
    {
        Intent intent = createIntent(context, imagePath, isSlaveDb);
        intent.putExtra("param", param);
        return intent;
    }

    @Override public String getTag()
    {
        return TAG;
    }

    @Override protected int getLayoutId()
    {
        return R.layout.activity_upload_image;
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.upload_image_title));
        imgPath = getIntent().getStringExtra("img_path");
        param = getIntent().getStringExtra("param");
        // Both flags default to true when their extras are missing, so createIntent alone gives a
        // cropping upload with isSlaveDb set.
        isSlaveDb = getIntent().getBooleanExtra("is_slave_db", true);
        needCrop = getIntent().getBooleanExtra("is_need_crop", true);
        // Because the crop starts here, the screen only hosts crop then upload. The crop intent
        // always gets true as its third argument, whatever isSlaveDb is.
        startActivityForResult(CropImageActivity.createIntentWithCrop(UploadImageActivity.this, imgPath, true, needCrop), 1);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // This is checked before the request code, so cancelling the crop ends the activity
        // without uploading.
        if (resultCode != RESULT_OK)
        {
            finish();
            return;
        }

        switch (requestCode)
        {
            case 1:
            {
                LoadingDialog loadingDialog = LoadingDialog.newInstance();
                loadingDialog.show(getSupportFragmentManager(), TAG, getString(R.string.upload_image_uploading));
                // The dialog is handed to UploadCallback together with the activity.
                UploadApi.uploadImage(UploadImageActivity.this, AccountManager2.getInstance().getAuthToken(), imgPath, isSlaveDb, new UploadCallback(UploadImageActivity.this, loadingDialog));
            }
            break;
        }
    }

    public static String getParam(UploadImageActivity arg)
    {
        return arg.param;
    }
}
