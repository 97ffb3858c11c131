/*
 * Picks one image, compresses it, uploads it and reports the stored file's id and URL under a
 * caller-chosen key. createIntent packs the key, a pass-through param, crop ratios and the isCdb
 * flag, and onCreate reads them and opens the picker. onActivityResult compresses and uploads the
 * pick, and on success dispatches an UploadResult through EventDispatcher before finishing. A
 * non-OK pick result or an upload error also finishes the screen; the error case dispatches null
 * under the same key.
 */
package com.baijiahulian.tianxiao.core.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.core.sdk.R;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.ApiRegistry;
import unnamed.BaseActivity;
import unnamed.EventDispatcher;
import unnamed.FileUploadManager;
import unnamed.ImageCompressor;
import unnamed.ImagePickerHelper;
import unnamed.ImagePickerHelper;
import unnamed.LoadingDialog;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;

public class TXUploadImageActivity extends BaseActivity {
    private static final String TAG = TXUploadImageActivity.class.getSimpleName();

    private FileUploadManager uploader = ApiRegistry.getInstance().getSecondaryApi();
    private Object lock = new Object();

    private String requestKey;
    private String param;
    private int ratioX, ratioY; // 裁图比例x,y
    private boolean isCdb;
    /**
     * Holds only the compression subscription so onDestroy can cancel it; the upload call is not
     * tracked here.
     */
    private Subscription subscription;

    /**
     * key routes the result in EventDispatcher; param is copied into UploadResult unchanged.
     */
    public static Intent createIntent(Context context, String key, String param,
                                      int ratioX, int ratioY, boolean isCdb) {
        Intent intent = new Intent(context, TXUploadImageActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("param", param);
        intent.putExtra("ratio_x", ratioX);
        intent.putExtra("ratio_y", ratioY);
        intent.putExtra("is_cdb", isCdb);
        return intent;
    }

    /**
     * Payload dispatched on success: id and url come from the upload model, and param is the value
     * given to createIntent.
     */
    public static class UploadResult {
        public long id;
        public String url;
        public String param;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("上传图片");
        requestKey = getIntent().getStringExtra("key");
        param = getIntent().getStringExtra("param");
        ratioX = getIntent().getIntExtra("ratio_x", 0);
        ratioY = getIntent().getIntExtra("ratio_y", 0);
        isCdb = getIntent().getBooleanExtra("is_cdb", false);

        // A zero on either axis means no crop: 16 and 9 open the cropping picker at 16:9, while 0
        // and 9 open the plain picker. Both use request code 1001, which onActivityResult matches.
        if (ratioX == 0 || ratioY == 0) {
            ImagePickerHelper.pickImage(this, 1001);
        } else {
            ImagePickerHelper.pickCroppedImage(this, ratioX, ratioY, 1001);
        }
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_upload_image);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a compression still in progress from starting an upload after the
        // screen is gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        lock = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, for any request code, closes the screen.
        if (resultCode != Activity.RESULT_OK) {
            finish();
            return;
        }

        switch (requestCode) {
            case 1001:
                ArrayList<TXImageModel> images = ImagePickerHelper.getPickedImages(data);
                if (images == null || images.isEmpty()) return;

                LoadingDialog.show(TXUploadImageActivity.this);
                // Only the first picked image is compressed and uploaded.
                subscription = ImageCompressor.compressImageLarge(this, images.get(0))
                        .subscribe(new Action1<TXImageModel>() {
                            @Override
                            public void call(TXImageModel image) {
                                uploader.uploadFile(lock, isCdb, null, image.getFilePath(),
                                        new ServiceCallback<TXFileUploadModel>() {
                                            @Override
                                            public void onSuccess(ApiError apiError,
                                                                  TXFileUploadModel model, Object more) {
                                                LoadingDialog.dismiss();
                                                if (model != null) {
                                                    UploadResult result = new UploadResult();
                                                    result.id = model.fileId;
                                                    result.url = model.fileUrl;
                                                    result.param = param;
                                                    // The result goes out through EventDispatcher, not
                                                    // the result Intent; setResult below carries no
                                                    // data.
                                                    EventDispatcher.getInstance().dispatch(requestKey, result);
                                                    setResult(Activity.RESULT_OK);
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onError(ApiError2 apiError2, Object more) {
                                                LoadingDialog.dismiss();
                                                ToastHelper.showText(TXUploadImageActivity.this, apiError2.message);
                                                // Listeners on requestKey receive null on failure,
                                                // after the error message is shown, so they must
                                                // accept it.
                                                EventDispatcher.getInstance().dispatch(requestKey, (Object) null);
                                                finish();
                                            }
                                        }, null);
                            }
                        });
                break;
        }
    }
}
