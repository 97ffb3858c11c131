/*
 * Lets a caller pick an image from the camera or the album, crop it in a CropImageView and get the
 * cropped file back. A static crop overload packs the choose type, crop type and optional ratio
 * into extras and starts this activity for REQUEST_CODE_CROP_IMAGE. onCreate reserves a result
 * file path, reads the extras and launches the picker. onActivityResult decodes a screen-sized
 * thumbnail and hands it to setBitmap, which shapes the crop box. On submit, CropTask writes the
 * cropped JPEG in the background and returns a CropItem. A storage failure, a picker failure or a
 * cancel sets RESULT_CANCELED and finishes; instance state carries the paths and types across
 * recreation.
 */
package com.baijiahulian.common.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baijiahulian.common.R;
import com.baijiahulian.common.tools.filemanager.BJFileManager;
import com.baijiahulian.common.utils.IOUtils;
import com.baijiahulian.common.utils.ImageUtils;
import com.baijiahulian.common.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "CropImageActivity";

    /**
     * Callers match this code in their own onActivityResult; on success the result Intent carries
     * a CropItem under KEY_CROP_ITEM.
     */
    public final static int REQUEST_CODE_CROP_IMAGE = 9999;
    public static final String KEY_CROP_ITEM = "KEY_CROP_ITEM";

    /**
     * Used for both sides of the initial ratio, so the crop box starts as 10:10 (square) until
     * setBitmap applies the chosen type.
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    /**
     * Request code of the camera intent; onActivityResult handles it in the same branch as
     * CODE_TAKE_PIC.
     */
    private static final int CODE_PICK_PIC = 10003;
    /**
     * Request code of the album intent.
     */
    private static final int CODE_TAKE_PIC = 10004;
    private CropImageView mImageView;
    private Bitmap mBitmap;
    /**
     * Ratio sides for TYPE_CROP_IMAGE_FIX, read from the extras or saved state; they stay 0 when
     * the caller passes none and are ignored for other types.
     */
    public int width = 0;
    public int height = 0;

    private String picResultPath;//裁剪结果的存储路径
    private Uri picUri;//拍照的大图路径
    private String mBitmapPath;//原图路径

    private ChooseImageType mChooseType;
    private CropImageType mCropType;

    /**
     * Set when a CropTask starts and cleared in onPostExecute, so repeated submit taps start only
     * one task.
     */
    private boolean isCropping = false;

    /**
     * 选择图片的来源
     */
    public enum ChooseImageType {
        /**
         * The tag is the int written to the "chooseType" extra and to saved state.
         */
        TYPE_CHOOSE_FROM_CAMERA(0), TYPE_CHOOSE_FROM_ALBUM(1);

        private int tag = 0;

        ChooseImageType(int tag) {
            this.tag = tag;
        }

        public int value() {
            return tag;
        }

        /**
         * Any value other than 0 maps to the album, e.g. 7 gives TYPE_CHOOSE_FROM_ALBUM.
         */
        public static ChooseImageType valueOf(int value) {
            if (value == 0) {
                return TYPE_CHOOSE_FROM_CAMERA;
            } else {
                return TYPE_CHOOSE_FROM_ALBUM;
            }
        }
    }

    /**
     * 裁剪框的类型
     */
    public enum CropImageType {
        /**
         * The tag is the int stored under "cropType"; setBitmap turns each type into crop box
         * settings.
         */
        TYPE_CROP_IMAGE_FREE(0), TYPE_CROP_IMAGE_RECT(1), TYPE_CROP_IMAGE_SQUARE(2), TYPE_CROP_IMAGE_FIX(3), TYPE_CROP_IMAGE_NONE(4);

        private int tag = 0;

        CropImageType(int tag) {
            this.tag = tag;
        }

        public int value() {
            return tag;
        }

        /**
         * Unknown values fall back to FREE, e.g. -1 or 9 give TYPE_CROP_IMAGE_FREE, as does the
         * extra's default of 0.
         */
        public static CropImageType valueOf(int value) {
            if (value == 0) {
                return TYPE_CROP_IMAGE_FREE;
            } else if (value == 1) {
                return TYPE_CROP_IMAGE_RECT;
            } else if (value == 2) {
                return TYPE_CROP_IMAGE_SQUARE;
            } else if (value == 3) {
                return TYPE_CROP_IMAGE_FIX;
            } else if (value == 4) {
                return TYPE_CROP_IMAGE_NONE;
            } else {
                return TYPE_CROP_IMAGE_FREE;
            }
        }
    }

    /**
     * 启动裁剪 Activity
     * 不支持 TYPE_CROP_IMAGE_FIX
     */
    public static void crop(Fragment fragment, ChooseImageType chooseImageType, CropImageType cropImageType) {
        // FIX needs a ratio, and without these extras width and height would read as 0.
        if (cropImageType == CropImageType.TYPE_CROP_IMAGE_FIX) {
            throw new IllegalArgumentException("please use fuction add width and height");
        }

        Intent intent = new Intent(fragment.getActivity(), CropImageActivity.class);
        intent.putExtra("chooseType", chooseImageType.value());
        intent.putExtra("cropType", cropImageType.value());
        fragment.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * 启动裁剪 Activity
     * 不支持 TYPE_CROP_IMAGE_FIX
     */
    public static void crop(Activity activity, ChooseImageType chooseImageType, CropImageType cropImageType) {
        // Same check as the Fragment overload: FIX needs the width and height overload.
        if (cropImageType == CropImageType.TYPE_CROP_IMAGE_FIX) {
            throw new IllegalArgumentException("please use fuction add width and height");
        }

        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("chooseType", chooseImageType.value());
        intent.putExtra("cropType", cropImageType.value());
        activity.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * 启动裁剪 Activity
     * width 和 height 作为固定裁剪框的宽高比
     */
    public static void crop(Fragment fragment, ChooseImageType chooseImageType, CropImageType cropImageType, int width, int height) {
        // No type check here; width and height only take effect when cropImageType is
        // TYPE_CROP_IMAGE_FIX.
        Intent intent = new Intent(fragment.getActivity(), CropImageActivity.class);
        intent.putExtra("chooseType", chooseImageType.value());
        intent.putExtra("cropType", cropImageType.value());
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        fragment.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * 启动裁剪 Activity
     * width 和 height 作为固定裁剪框的宽高比
     */
    public static void crop(Activity activity, ChooseImageType chooseImageType, CropImageType cropImageType, int width, int height) {
        // Same as the Fragment overload, but the result goes to the activity.
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("chooseType", chooseImageType.value());
        intent.putExtra("cropType", cropImageType.value());
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_crop_image);
        try {
            if (picResultPath == null) {
                // A timestamped name gives each session its own output file; if getFile throws
                // IOException, storage is reported unusable and the activity cancels before any
                // view is set up.
                picResultPath = BJFileManager.getInstance(this).getFile("image/" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "手机存储不可用", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        initViews();
        // On recreation the types, ratio and paths come from the saved bundle and the picker is
        // not launched again.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        } else {
            mChooseType = ChooseImageType.valueOf(getIntent().getIntExtra("chooseType", 0));
            mCropType = CropImageType.valueOf(getIntent().getIntExtra("cropType", 0));
            // Missing extras read as 0, so non-FIX launches leave the ratio at 0:0.
            width = getIntent().getIntExtra("width", 0);
            height = getIntent().getIntExtra("height", 0);
            doPickPhoto(mChooseType);
        }
    }

    /**
     * Starts the album or the camera; its result arrives in onActivityResult under the matching
     * request code.
     */
    private void doPickPhoto(ChooseImageType type) {
        if (type == ChooseImageType.TYPE_CHOOSE_FROM_ALBUM) {
            // 从相册中选择图片
            Intent intent = new Intent();
            // Limits the album to JPEG content, and return-data false asks for a Uri in the result
            // rather than inline bitmap data.
            intent.setType("image/jpeg");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, CODE_TAKE_PIC);
        } else {
            // 从相机拍照
            try {
                String path = BJFileManager.getInstance(CropImageActivity.this).getOutputMediaFile().getAbsolutePath() +
                        File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
                // Kept in a field because the camera writes to this file and may return no data
                // Uri; onActivityResult then reads the photo from picUri.
                picUri = Uri.fromFile(new File(path));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                startActivityForResult(intent, CODE_PICK_PIC);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "加载图片失败",
                        Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }

        }
    }

    /**
     * Detaches the bitmap from the view before recycling it, so the view is not left holding a
     * recycled bitmap.
     */
    @Override
    public void finish() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mImageView.setImageBitmap(null);
            mBitmap.recycle();
            mBitmap = null;
        }
        super.finish();
    }

    private void initViews() {
        mImageView = (CropImageView) findViewById(R.id.crop_image);
        mImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);

        findViewById(R.id.btn_rotate).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * The bitmap itself is not saved; only its source path, and only when non-empty, so
     * onRestoreInstanceState can decode it again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        outState.putParcelable("picUri", picUri);
        outState.putString("picResultPath", picResultPath);
        if (mChooseType != null) {
            outState.putInt("chooseType", mChooseType.value());
        }
        if (mCropType != null) {
            outState.putInt("cropType", mCropType.value());
        }
        outState.putInt("width", width);
        outState.putInt("height", height);
        if (StringUtils.isNotEmpty(mBitmapPath)) {
            outState.putString("BitmapPath", mBitmapPath);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState");
        picUri = savedInstanceState.getParcelable("picUri");
        picResultPath = savedInstanceState.getString("picResultPath");
        mChooseType = ChooseImageType.valueOf(savedInstanceState.getInt("chooseType", 0));
        mCropType = CropImageType.valueOf(savedInstanceState.getInt("cropType", 0));
        width = savedInstanceState.getInt("width", 0);
        height = savedInstanceState.getInt("height", 0);
        // The bitmap is too big for the saved state, so it is decoded again from its source path;
        // a picked image with no file path is not restored.
        mBitmapPath = savedInstanceState.getString("BitmapPath");
        // exif stays null when the path is empty or the file can't be read, and the bitmap is then
        // shown without it.
        mBitmap = ImageUtils.getThumbnail(mBitmapPath, getResources().getDisplayMetrics().widthPixels, 0);
        if (mBitmap != null) {
            Log.d(TAG, "has bitmap result, will set to image view");
            ExifInterface exif = null;
            if (StringUtils.isNotEmpty(mBitmapPath)) {
                try {
                    exif = new ExifInterface(mBitmapPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            setBitmap(mBitmap, exif);
        }
    }

    /**
     * Maps the crop type onto the view: FIX with width 4 and height 3 fixes a 4:3 box, RECT fixes
     * 16:9, SQUARE fixes 1:1, FREE unlocks the ratio, and NONE turns cropping off. mCropType must
     * be set before this is called.
     */
    private void setBitmap(Bitmap bitmap, ExifInterface exif) {
        mImageView.setImageBitmap(bitmap, exif);
        if (mCropType == CropImageType.TYPE_CROP_IMAGE_FIX) {
            mImageView.setAspectRatio(width, height);
            mImageView.setFixedAspectRatio(true);
        } else if (mCropType == CropImageType.TYPE_CROP_IMAGE_RECT) {
            mImageView.setAspectRatio(16, 9);
            mImageView.setFixedAspectRatio(true);
        } else if (mCropType == CropImageType.TYPE_CROP_IMAGE_FREE) {
            mImageView.setFixedAspectRatio(false);
        } else if (mCropType == CropImageType.TYPE_CROP_IMAGE_SQUARE) {
            mImageView.setAspectRatio(1, 1);
            mImageView.setFixedAspectRatio(true);
        } else if (mCropType == CropImageType.TYPE_CROP_IMAGE_NONE) {
            mImageView.setNeedCrop(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A plain cancel finishes quietly; any other non-OK code also cancels but shows a
        // load-failure toast first.
        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (resultCode != RESULT_OK) {
            Toast.makeText(getApplicationContext(), "加载图片失败",
                    Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        } else {
            switch (requestCode) {
                case CODE_PICK_PIC:
                case CODE_TAKE_PIC:
                    try {
                        ExifInterface exif = null;
                        // No data Uri means the camera wrote to picUri, so the photo is decoded
                        // from that file path.
                        if (data == null || data.getData() == null) {
                            final String picPath = picUri.getPath();
                            mBitmap = ImageUtils.getThumbnail(picPath,
                                    getApplicationContext().getResources().getDisplayMetrics().widthPixels, 0);
                            exif = new ExifInterface(picPath);
                            mBitmapPath = picPath;
                        } else {
                            Uri uri = data.getData();
                            // When the Uri can't be resolved to a file path, the image is decoded
                            // from the Uri using screen width and height; exif stays null and
                            // mBitmapPath is empty, so that image is not restored after
                            // recreation.
                            String picPath = ImageUtils.getRealPathFromURI(this, uri);
                            mBitmapPath = picPath;
                            if (!TextUtils.isEmpty(picPath)) {
                                exif = new ExifInterface(picPath);
                                mBitmap = ImageUtils.getThumbnail(picPath,
                                        getApplicationContext().getResources().getDisplayMetrics().widthPixels, 0);
                            } else {
                                mBitmap = ImageUtils.getThumbnail(CropImageActivity.this,
                                        uri,
                                        this.getResources().getDisplayMetrics().widthPixels,
                                        this.getResources().getDisplayMetrics().heightPixels);

                            }
                        }
                        setBitmap(mBitmap, exif);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "手机内存不足，无法加载图片",
                                Toast.LENGTH_SHORT).show();
                        setResult(RESULT_CANCELED);
                        finish();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "加载图片失败",
                                Toast.LENGTH_SHORT).show();
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            if (!isCropping) {
                isCropping = true;
                new CropTask().execute();
            }
        } else if (v.getId() == R.id.btn_rotate) {
            // Each tap turns the image by 90 degrees, so four taps bring it back to the start.
            mImageView.rotateImage(90);
        } else if (v.getId() == R.id.btn_cancel) {
            doPickPhoto(mChooseType);
        }
    }

    /**
     * 裁剪图片任务
     * 将裁剪后的图片保存到文件系统中
     * 把文件路径和图片宽高生成实体CropItem，回传给上个Activity
     */
    class CropTask extends AsyncTask<Object, Integer, CropItem> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected CropItem doInBackground(Object... params) {
            // cropItem stays null, and the task returns null, on any exception or out-of-memory,
            // including a failed file write.
            CropItem cropItem = null;
            try {
                Bitmap bitmap = mImageView.getCroppedImage();
                // The dimensions are read before the bitmap is recycled below, so CropItem records
                // the cropped pixel size.
                cropItem = new CropItem(picResultPath, bitmap.getWidth(), bitmap.getHeight());
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // JPEG at quality 60 is encoded into memory first, so the bitmap can be recycled
                // before the file is opened.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                byte[] b = os.toByteArray();
                if (b != null) {
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(picResultPath);
                        ByteArrayInputStream in = new ByteArrayInputStream(b);
                        // The encoded bytes overwrite the file at picResultPath, the path that
                        // CropItem reports to the caller.
                        IOUtils.copyStream(in, out);
                        in.close();
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "crop image error, out of memory ", e);
                return null;
            } catch (Exception e) {
                Log.e(TAG, "crop image error ", e);
                return null;
            }
            return cropItem;
        }

        @Override
        protected void onPostExecute(CropItem cropItem) {
            // Cleared even on failure, so the user can tap submit again; a null result leaves the
            // activity open with no message.
            isCropping = false;
            if (cropItem != null) {
                Intent intent = new Intent();
                // CropItem is put as an extra, so the caller reads it back from the result Intent
                // under KEY_CROP_ITEM.
                intent.putExtra(KEY_CROP_ITEM, cropItem);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
