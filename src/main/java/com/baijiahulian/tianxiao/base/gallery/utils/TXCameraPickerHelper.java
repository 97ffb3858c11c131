package com.baijiahulian.tianxiao.base.gallery.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes one photo with the system camera into a file of the app, then reports the file and the
 * photo's size. The file path survives the activity being recreated through saveState and the
 * constructor.
 */
public class TXCameraPickerHelper {

    public interface Callback {
        void onCameraResult(TXCameraPickerHelper helper);

        void onCameraError(TXCameraPickerHelper helper);
    }

    private static final String KEY_PHOTO_PATH = "TXCameraPickerHelper.photo.path";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private String photoPath;
    private int width;
    private int height;

    public TXCameraPickerHelper(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(KEY_PHOTO_PATH);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void takePhoto(Activity activity, int requestCode) {
        File dir = activity.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            if (callback != null) {
                callback.onCameraError(this);
            }
            return;
        }
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        } catch (RuntimeException e) {
            // No file provider is declared for this package: the file uri is used instead.
            uri = Uri.fromFile(photo);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (callback != null) {
                callback.onCameraError(this);
            }
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the taken photo's size off the main thread, then calls back on it.
     */
    public void handleResult(int resultCode) {
        if (resultCode != Activity.RESULT_OK || photoPath == null) {
            if (callback != null) {
                callback.onCameraError(this);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photoPath, options);
                width = options.outWidth;
                height = options.outHeight;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (width > 0 && height > 0) {
                            callback.onCameraResult(TXCameraPickerHelper.this);
                        } else {
                            callback.onCameraError(TXCameraPickerHelper.this);
                        }
                    }
                });
            }
        }, "camera-photo-size").start();
    }

    public void saveState(Bundle outState) {
        outState.putString(KEY_PHOTO_PATH, photoPath);
    }

    public void release() {
        callback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
