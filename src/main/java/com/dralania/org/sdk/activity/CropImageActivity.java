/*
 * Lets the user pick a gallery image or take a photo, shows it in a crop frame, and writes the
 * result as a file to the path given in the intent, returning that path under "data". onCreate
 * reads the extras and then either restores saved state or launches the pick-or-capture chooser.
 * onActivityResult decodes the returned image through decodePicked and either shows it for
 * cropping or, when cropping is off, saves it at once. CropImageTask and SaveBitmapTask share one
 * loading dialog, its cancel state and the isProcessing flag, and each ends the activity only if
 * that dialog was not cancelled.
 */
package com.dralania.org.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.ImageUtils;
import com.baijiahulian.common.cropper.CropImageView;
import com.dralania.org.sdk.R;

import java.io.File;

import unnamed.LoadingDialog;
import unnamed.ToastHelper;

/**
 * Activity 剪裁图片
 */
public class CropImageActivity extends FragmentActivity implements View.OnClickListener
{
    private static final String TAG = CropImageActivity.class.getSimpleName();

    /**
     * File Uri of picPath. The camera writes its photo here, and decodePicked treats a result
     * equal to it as that file.
     */
    private Uri picUri;

    /**
     * Destination of the saved image, and also the value handed back to the caller.
     */
    private String picPath;

    /** 是否为大图，小图固定裁剪比例 */
    private boolean isBig;

    /** 剪裁框 */
    private CropImageView cropImageView;

    /** 控制ok按钮的UI */
    private View buttonsLayout;

    /**
     * Image decoded on pick or on restore.
     */
    private Bitmap bitmap;

    /** Uri of the picked or captured image, kept so it can be decoded again after recreation */
    private Uri pickedUri;

    /**
     * One dialog serves both tasks. dialogState records whether the user cancelled it and is reset
     * before each task shows it.
     */
    private LoadingDialog loadingDialog = LoadingDialog.newInstance();
    private LoadingDialog.LoadingDialogState dialogState = new LoadingDialog.LoadingDialogState();

    /** 是否在处理操作中，防止重复保存 */
    private boolean isProcessing = false;

    /**
     * When false, the decoded image is saved uncropped straight away and the buttons are hidden.
     * onCreate falls back to true when the extra is absent.
     */
    private boolean needCrop = true;

    /**
     * 打开CropImageActivity的intent封装
     */
    public static Intent createIntent(Context context, String picPath, boolean isBig)
    {
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra("path", picPath);
        intent.putExtra("is_big", isBig);
        return intent;
    }

    /**
     * Same as createIntent plus the need_crop extra. Intents built without it leave cropping on.
     */
    public static Intent createIntentWithCrop(Context context, String picPath, boolean isBig, boolean aNeedCrop)
    {
        final Intent intent = createIntent(context, picPath, isBig);
        intent.putExtra("need_crop", aNeedCrop);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image_view);

        picPath = getIntent().getStringExtra("path");
        // Without the extra the image is treated as big, so the crop box is free.
        isBig = getIntent().getBooleanExtra("is_big", true);
        needCrop = getIntent().getBooleanExtra("need_crop", true);

        // The path extra is required, since new File throws on a null path.
        picUri = Uri.fromFile(new File(picPath));

        buttonsLayout = findViewById(R.id.crop_image_ll_btns);

        cropImageView = (CropImageView) findViewById(R.id.crop_image_crop_image);
        // Square starting ratio. showBitmap sets the final ratio once an image is loaded.
        cropImageView.setAspectRatio(10, 10);

        findViewById(R.id.crop_image_btn_rotate).setOnClickListener(this);
        findViewById(R.id.crop_image_btn_ok).setOnClickListener(this);
        findViewById(R.id.crop_image_btn_cancel).setOnClickListener(this);

        // On recreation no new chooser is launched, and the saved pick is decoded again instead.
        if (savedInstanceState != null)
        {
            onRestoreInstanceState(savedInstanceState);
        }
        else
        {
            startPickOrCapture();
        }

    }

    /**
     * 选择图片或者拍照
     */
    public void startPickOrCapture()
    {
        // pick
        Intent picIntent = new Intent(Intent.ACTION_PICK);
        picIntent.setType("image/*");
        // True when at least one app answers ACTION_PICK for images. In that case a chooser is
        // shown; otherwise the camera is launched directly.
        boolean picReturnData = (getPackageManager().queryIntentActivities(picIntent, 0)
                .size() > 0);

        // capture
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        picIntent.putExtra("return-data", false);

        // The camera saves the full image to picUri, so its result may carry no data Uri, and
        // onActivityResult then falls back to picUri.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);

        if (picReturnData)
        {
            Intent chooserIntent = Intent.createChooser(picIntent, getString(R.string.crop_take_pick_pic));
            Intent[] intentArray = { captureIntent };
            // EXTRA_INITIAL_INTENTS adds the camera as an extra entry beside the picker apps.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            // Both routes use the same request code, which onActivityResult matches.
            startActivityForResult(chooserIntent, 10003);
        }
        else
        {
            startActivityForResult(captureIntent, 10003);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        Log.v(TAG, "onSaveInstanceState");
        savedInstanceState.putParcelable("mPicUri", picUri);
        savedInstanceState.putBoolean("isBig", isBig);
        savedInstanceState.putString("mPicPath", picPath);
        if (pickedUri != null)
        {
            // Only the picked image's Uri is kept and decoded again on restore, so recreating the
            // activity before any pick leaves the view empty.
            savedInstanceState.putParcelable("mPickedUri", pickedUri);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        Log.v(TAG, "onRestoreInstanceState");
        picUri = savedInstanceState.getParcelable("mPicUri");
        isBig = savedInstanceState.getBoolean("isBig");
        picPath = savedInstanceState.getString("mPicPath");
        // Null when the activity was recreated before any image was picked, so nothing is decoded.
        pickedUri = savedInstanceState.getParcelable("mPickedUri");
        if (pickedUri != null)
        {
            try
            {
                // Decode failures here are only logged, and the crop view stays empty.
                bitmap = decodePicked(pickedUri);
            }
            catch (OutOfMemoryError e)
            {
                Log.e(TAG, "out of memory error when decode image from file");
            }
            catch (Exception e)
            {
                Log.e(TAG, "exception e:" + e.getLocalizedMessage());
            }
        }
        if (bitmap != null)
        {
            Log.d(TAG, "has bitmap data, will set to image view");
            showBitmap(bitmap);
        }
    }

    private Bitmap decodePicked(Uri uri) throws Exception
    {
        // Camera output is decoded from its file, scaled to the screen width.
        if (uri.equals(picUri))
        {
            return ImageUtils.getThumbnail(picUri.getPath(), DisplayUtils.getScreenWidthPixels(this), 0);
        }
        // Gallery results are resolved to a file path when possible. Otherwise the bitmap is read
        // from the content Uri itself.
        String path = ImageUtils.getRealPathFromURI(this, uri);
        if (!TextUtils.isEmpty(path))
        {
            return ImageUtils.getThumbnail(path, DisplayUtils.getScreenWidthPixels(this), 0);
        }
        return ImageUtils.getBitmapFromContent(this, uri);
    }

    private void showBitmap(Bitmap bitmap)
    {
        cropImageView.setImageBitmap(bitmap);
        // Small images get a fixed square box the user cannot reshape. Big images get a free box
        // that starts square.
        if (!isBig)
        {
            cropImageView.setFixedAspectRatio(true);
            cropImageView.setAspectRatio(100, 100);
        }
        else
        {
            cropImageView.setFixedAspectRatio(false);
            cropImageView.setAspectRatio(1, 1);
        }
    }

    /**
     * Crop-less route: the crop frame is disabled and the buttons are hidden, so nothing can be
     * pressed while SaveBitmapTask runs.
     */
    private void showBitmapAndHideButtons(Bitmap bitmap)
    {
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setNeedCrop(false);
        buttonsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.v(TAG, "onActivityResult");
        // Any non-OK result, including the user backing out, closes without setResult, so the
        // caller sees the default canceled result.
        if (resultCode != Activity.RESULT_OK)
        {
            // close when pick pic or screen shot not finished
            ToastHelper.showText(this, getString(R.string.crop_take_pick_pic_error));
            Log.e(TAG, "pick or take picture error, req:" + requestCode + " data:" + resultCode);
            closeActivity();
            return;
        }
        switch (requestCode)
        {
            case 10003:
                try
                {
                    Log.v(TAG, "pick pic return data");
                    // A null intent or a missing data Uri means the camera wrote to picUri.
                    pickedUri = data == null || data.getData() == null ? picUri : data.getData();
                    bitmap = decodePicked(pickedUri);

                    if (needCrop)
                    {
                        showBitmap(bitmap);
                    }
                    else
                    {
                        showBitmapAndHideButtons(bitmap);
                        new SaveBitmapTask().execute(bitmap);
                    }
                }
                catch (OutOfMemoryError e)
                {
                    Log.e(TAG, "out of memory error when decode image from file");
                    ToastHelper.showText(this, getString(R.string.crop_out_of_memory));
                    // A failed decode ends the activity without a result.
                    finish();
                }
                catch (Exception e)
                {
                    Log.e(TAG, "exception e:" + e.getLocalizedMessage());
                    ToastHelper.showText(this, getString(R.string.crop_take_pick_pic_error));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.crop_image_btn_ok)
        {
            // The flag blocks a second task from a double tap until finishCrop clears it.
            if (!isProcessing)
            {
                isProcessing = true;
                new CropImageTask().execute();
            }

        }
        else if (v.getId() == R.id.crop_image_btn_rotate)
        {
            // Each tap turns the image a further 90 degrees.
            cropImageView.rotateImage(90);

        }
        else if (v.getId() == R.id.crop_image_btn_cancel)
        {
            closeActivity();
        }
    }

    private void closeActivity()
    {
        this.finish();
    }

    /**
     * Crops on the UI thread in onPreExecute, scales and writes the file in doInBackground, then
     * returns the path in onPostExecute.
     */
    class CropImageTask extends AsyncTask<Object, Object, Bitmap>
    {
        Bitmap croppedBitmap;

        @Override
        protected Bitmap doInBackground(Object... params)
        {
            return cropAndSave(params);
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            finishCrop(result);
        }

        @Override
        protected void onPreExecute()
        {
            dialogState.reset();
            loadingDialog.showProgress(getSupportFragmentManager(), TAG, getString(R.string.crop_dialog_cropping), dialogState);

            // 此步必须在UI线程做
            try
            {
                // On failure croppedBitmap stays null, so cropAndSave writes nothing and
                // finishCrop closes with no result.
                croppedBitmap = cropImageView.getCroppedImage();
            }
            catch (OutOfMemoryError e)
            {
                Log.e(TAG, "crop image error, out of memory ", e);
            }
            catch (Exception e)
            {
                Log.e(TAG, "crop image error ", e);
            }
        }

        protected Bitmap cropAndSave(Object... params)
        {
            if (croppedBitmap != null)
            {
                if (!isBig)
                {
                    // Small images are scaled to 100 by 100 before saving. Big ones keep their
                    // cropped size.
                    croppedBitmap = ImageUtils.getThumbnail(croppedBitmap, 100, 100);
                }
                // Overwrites picPath, which for a camera photo is also the source file.
                ImageUtils.BitmapToFile(croppedBitmap, picPath);
            }
            return croppedBitmap;
        }

        protected void finishCrop(Bitmap result)
        {
            loadingDialog.dismiss();
            isProcessing = false;
            // If the user cancelled the dialog, the activity stays open with no result.
            // isProcessing is already cleared, so OK can be pressed again.
            if (!dialogState.isCancelled())
            {
                if (result != null)
                {
                    Intent data = new Intent();
                    data.putExtra("data", picPath);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                else
                {
                    // A null result finishes without setResult, leaving the canceled default.
                    finish();
                }
            }
        }

    }

    /**
     * Writes the decoded image unchanged to picPath off the UI thread. It is started only on the
     * crop-less route and finishes under the same dialog and cancel rules as CropImageTask.
     */
    class SaveBitmapTask extends AsyncTask<Bitmap, Object, Bitmap>
    {
        @Override
        protected Bitmap doInBackground(Bitmap... params)
        {
            return saveBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            finishSave(result);
        }

        @Override
        protected void onPreExecute()
        {
            dialogState.reset();
            loadingDialog.showProgress(getSupportFragmentManager(), TAG, getString(R.string.crop_dialog_saving), dialogState);
        }

        protected Bitmap saveBitmap(Bitmap... params)
        {
            // params[0] is the bitmap passed to execute in onActivityResult.
            ImageUtils.BitmapToFile(params[0], picPath);
            return params[0];
        }

        protected void finishSave(Bitmap result)
        {
            loadingDialog.dismiss();
            isProcessing = false;
            if (!dialogState.isCancelled())
            {
                if (result != null)
                {
                    Intent data = new Intent();
                    data.putExtra("data", picPath);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                else
                {
                    finish();
                }
            }
        }
    }
}
