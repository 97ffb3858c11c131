/*
 * Gets a cropped image and uploads it. On launch it reads a key, a param string, an X/Y crop ratio
 * and a CDB flag from the intent, then asks for permissions through a callback object. When an OK
 * result with request code 9999 arrives, it uploads the cropped file while a loading dialog is
 * shown. The callback classes read this activity's fields through the static accessors.
 * UploadResult is a plain holder for an id, a url and a param.
 */
package com.baijiahulian.tianxiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.common.cropper.CropItem;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.base.R;

import unnamed.BaseActivity;
import unnamed.ImageUploader;
import unnamed.PermissionCallback;
import unnamed.PermissionRequester;
import unnamed.ServiceLocator;
import unnamed.UploadCallback;

public class TXUploadImageActivity extends BaseActivity {

    private static final String TAG = TXUploadImageActivity.class.getSimpleName();

    /**
     * Looked up once per instance during field initialization, before onCreate runs. The cast
     * throws ClassCastException if the service registered under that key has another type.
     */
    private ImageUploader imageUploader = (ImageUploader) ServiceLocator.getService(ImageUploader.SERVICE_KEY);

    private String key;
    private String param;
    private int ratioX;
    private int ratioY;
    private boolean isCdb;

    // Accessors used by the callback classes.
    public static int getRatioX(TXUploadImageActivity activity) {
        return activity.ratioX;
    }

    public static int getRatioY(TXUploadImageActivity activity) {
        return activity.ratioY;
    }

    public static String getParam(TXUploadImageActivity activity) {
        return activity.param;
    }

    public static String getKey(TXUploadImageActivity activity) {
        return activity.key;
    }

    /**
     * The extra keys here must match the ones read in onCreate. If an extra is missing, the ratios
     * read back as 0 and isCdb as false.
     */
    public static Intent createIntent(Context context, String key, String param, int ratioX, int ratioY, boolean isCdb) {
        Intent intent = new Intent(context, TXUploadImageActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("param", param);
        intent.putExtra("ratio_x", ratioX);
        intent.putExtra("ratio_y", ratioY);
        intent.putExtra("is_cdb", isCdb);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("上传图片");
        // The fields are filled before the permission request starts, so the callback can already
        // read them through the accessors.
        key = getIntent().getStringExtra("key");
        param = getIntent().getStringExtra("param");
        ratioX = getIntent().getIntExtra("ratio_x", 0);
        ratioY = getIntent().getIntExtra("ratio_y", 0);
        isCdb = getIntent().getBooleanExtra("is_cdb", false);
        PermissionRequester.with(this).request(new PermissionCallback(this));
    }

    @Override
    protected boolean setContentLayout() {
        setContentView(R.layout.tx_activity_upload_image);
        return true;
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        // Any result other than OK, including a cancelled crop, closes the screen without
        // uploading.
        if (resCode != RESULT_OK) {
            finish();
            return;
        }

        switch (reqCode) {
            // Only request code 9999 is handled. Other OK results fall through and leave the
            // screen open.
            case 9999:
                // Assumes data is non-null and carries a CropItem. Only its file is uploaded, and
                // the loading dialog is handed to the UploadCallback together with this activity.
                CropItem cropItem = (CropItem) data.getSerializableExtra("KEY_CROP_ITEM");
                TXDialog loading = TXDialogTemplate.showLoading(this, getString(R.string.tx_loading));
                imageUploader.upload(this, isCdb, null, cropItem.file, new UploadCallback(this, loading), null);
                break;
        }
    }

    public static class UploadResult {
        public long id;
        public String url;
        public String param;
    }
}
