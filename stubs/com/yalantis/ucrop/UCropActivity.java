// Stand-in for the uCrop image-cropping library: UCropActivity, the crop screen UCrop starts
// (declare it in the manifest). It loads the source image (honouring its EXIF rotation), lets the
// user place a crop frame on it, and on "完成" writes the cropped part, scaled down to the maximum
// result size, to the destination Uri in the chosen format. The result carries the output Uri and
// the written width and height; a failure ends with result code 96 and the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    /** Longest side of the image kept in memory for cropping. */
    private static final int MAX_DECODE_SIZE = 2048;
    private static final int DEFAULT_MAX_RESULT_SIZE = 1280;
    private static final int COMPRESS_QUALITY = 90;

    private CropImageView cropView;
    private Bitmap sourceBitmap;
    private Uri outputUri;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int maxResultWidth;
    private int maxResultHeight;
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        if (formatName != null) {
            compressFormat = Bitmap.CompressFormat.valueOf(formatName);
        }
        maxResultWidth = intent.getIntExtra(UCrop.Options.EXTRA_MAX_SIZE_X, DEFAULT_MAX_RESULT_SIZE);
        maxResultHeight = intent.getIntExtra(UCrop.Options.EXTRA_MAX_SIZE_Y, DEFAULT_MAX_RESULT_SIZE);
        float ratioX = intent.getFloatExtra(UCrop.Options.EXTRA_ASPECT_RATIO_X, 0f);
        float ratioY = intent.getFloatExtra(UCrop.Options.EXTRA_ASPECT_RATIO_Y, 0f);
        boolean freeStyle = intent.getBooleanExtra(UCrop.Options.EXTRA_FREE_STYLE_CROP, false);

        buildViews(intent);

        if (inputUri == null || outputUri == null) {
            finishWithError(new IllegalArgumentException("Both input and output Uri must be given"));
            return;
        }
        try {
            sourceBitmap = loadBitmap(inputUri);
        } catch (IOException | OutOfMemoryError e) {
            finishWithError(e);
            return;
        }
        if (sourceBitmap == null) {
            finishWithError(new IOException("Can not decode image " + inputUri));
            return;
        }
        float aspectRatio;
        if (ratioX > 0 && ratioY > 0) {
            aspectRatio = ratioX / ratioY;
        } else if (freeStyle) {
            aspectRatio = 0f;
        } else {
            aspectRatio = sourceBitmap.getWidth() / (float) sourceBitmap.getHeight();
        }
        cropView.setImage(sourceBitmap, aspectRatio);
    }

    private void buildViews(Intent intent) {
        int toolbarColor = intent.getIntExtra(UCrop.Options.EXTRA_TOOLBAR_COLOR, 0xFF212121);
        int widgetColor = intent.getIntExtra(UCrop.Options.EXTRA_TOOLBAR_WIDGET_COLOR, Color.WHITE);
        int statusBarColor = intent.getIntExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR, toolbarColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(statusBarColor);
        }
        float density = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout toolbar = new LinearLayout(this);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setBackgroundColor(toolbarColor);
        int toolbarPadding = (int) (8 * density);
        toolbar.setPadding(toolbarPadding, 0, toolbarPadding, 0);

        TextView cancel = toolbarText("取消", widgetColor, density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        TextView title = toolbarText("裁剪图片", widgetColor, density);
        title.setGravity(Gravity.CENTER);
        TextView done = toolbarText("完成", widgetColor, density);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSave();
            }
        });
        toolbar.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        toolbar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        toolbar.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (56 * density)));

        cropView = new CropImageView(this);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private TextView toolbarText(String text, int color, float density) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * density);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    /** Decodes the image small enough for memory and turns it upright by its EXIF orientation. */
    private Bitmap loadBitmap(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = openInput(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_DECODE_SIZE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        in = openInput(uri);
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            return null;
        }
        int degrees = readRotation(uri);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }

    private InputStream openInput(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Can not open " + uri);
        }
        return in;
    }

    private int readRotation(Uri uri) {
        try {
            ExifInterface exif;
            if ("file".equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                InputStream in = openInput(uri);
                try {
                    exif = new ExifInterface(in);
                } finally {
                    in.close();
                }
            } else {
                return 0;
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private void cropAndSave() {
        if (saving || sourceBitmap == null) {
            return;
        }
        final Rect area = cropView.getCropRectInBitmap();
        if (area == null) {
            return;
        }
        saving = true;
        final Bitmap source = sourceBitmap;
        new Thread("ucrop-save") {
            @Override
            public void run() {
                try {
                    Bitmap cropped = Bitmap.createBitmap(source, area.left, area.top, area.width(), area.height());
                    Bitmap result = scaleDown(cropped);
                    writeBitmap(result);
                    final int width = result.getWidth();
                    final int height = result.getHeight();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK, new Intent()
                                    .putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri)
                                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, width)
                                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, height));
                            finish();
                        }
                    });
                } catch (final IOException | OutOfMemoryError | IllegalArgumentException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishWithError(e);
                        }
                    });
                }
            }
        }.start();
    }

    private Bitmap scaleDown(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = 1f;
        if (maxResultWidth > 0 && width > maxResultWidth) {
            scale = Math.min(scale, maxResultWidth / (float) width);
        }
        if (maxResultHeight > 0 && height > maxResultHeight) {
            scale = Math.min(scale, maxResultHeight / (float) height);
        }
        if (scale >= 1f) {
            return bitmap;
        }
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    private void writeBitmap(Bitmap bitmap) throws IOException {
        OutputStream out;
        if ("file".equals(outputUri.getScheme())) {
            File file = new File(outputUri.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
        } else {
            out = getContentResolver().openOutputStream(outputUri);
            if (out == null) {
                throw new FileNotFoundException("Can not write " + outputUri);
            }
        }
        try {
            if (!bitmap.compress(compressFormat, COMPRESS_QUALITY, out)) {
                throw new IOException("Can not encode the cropped image");
            }
        } finally {
            out.close();
        }
    }

    private void finishWithError(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running save holds its own reference; the bitmap is left to the garbage collector.
        sourceBitmap = null;
    }
}
