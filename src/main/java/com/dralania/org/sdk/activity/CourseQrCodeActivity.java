/*
 * Shows a QR code for the given url, with an avatar and a name, and offers to save it to the
 * device's image store. The image that is saved is qrBitmap, which is set only through
 * setQrBitmap. A QrLayoutListener, registered in onCreate, receives this activity, the image view
 * and the url. Saving first merges the avatar into the code and adds the name above it as a
 * watermark. It then stores the image, broadcasts a media scan on success, shows a toast and
 * closes the screen.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.ImageUtils;
import com.dralania.org.sdk.R;

import java.io.File;

import unnamed.BaseTitleActivity;
import unnamed.QrLayoutListener;
import unnamed.ToastHelper;

public class CourseQrCodeActivity extends BaseTitleActivity implements View.OnClickListener {
    public static final String TAG = CourseQrCodeActivity.class.getSimpleName();
    private Bitmap qrBitmap;
    private CommonImageView iconView;
    private String userName;

    public static void setQrBitmap(CourseQrCodeActivity activity, Bitmap bitmap) {
        activity.qrBitmap = bitmap;
    }

    public static void startQrCode(Context context, String domainUrl, String name, String avatar) {
        Intent intent = new Intent(context, CourseQrCodeActivity.class);
        intent.putExtra("domain_url", domainUrl);
        intent.putExtra("name", name);
        intent.putExtra("avatar", avatar);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_qr_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String qrUrl = getIntent().getStringExtra("domain_url");
        String avatar = getIntent().getStringExtra("avatar");

        ImageView qrCodeView = (ImageView) findViewById(R.id.course_qr_code_iv_img);

        findViewById(R.id.course_qr_code_tv_cancle).setOnClickListener(this);
        findViewById(R.id.course_qr_code_tv_save).setOnClickListener(this);

        iconView = (CommonImageView) findViewById(R.id.course_qr_code_iv_icon);
        iconView.setVisibility(View.VISIBLE);
        // An empty or missing avatar url shows the launcher icon instead.
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.displayImage(avatar, iconView, null);
        } else {
            ImageLoader.displayImage(R.drawable.ic_launcher, iconView, null);
        }

        final ViewTreeObserver observer = qrCodeView.getViewTreeObserver();
        // The listener is added only while the observer is alive. A global layout listener runs
        // after the view has been laid out, when its size is known.
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new QrLayoutListener(this, qrCodeView, qrUrl));
        }

        userName = getIntent().getStringExtra("name");
        TextView teacherNameView = (TextView) findViewById(R.id.course_qr_code_tv_name);
        teacherNameView.setText(userName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.course_qr_code_tv_cancle) {
            finish();
        } else if (id == R.id.course_qr_code_tv_save) {
            saveQrCode(qrBitmap);
        }
    }

    private void saveQrCode(Bitmap bitmap) {
        // The avatar is merged only when the icon view already has a bitmap. If the watermark step
        // throws, the merged image without the name is what gets saved.
        try {
            final Bitmap bitmap1 = iconView.getBitmap();
            if (bitmap1 != null) {
                bitmap = ImageUtils.mergeBitmp(bitmap, bitmap1);
                bitmap = drawWatermark(bitmap, userName, 16, 40);
            }
        } catch (Exception e) {
            Log.e(TAG, "merge bitmap error, e:" + e.getLocalizedMessage());
        }

        boolean saveSuccess = false;
        String imgSaveUri = null;
        try {
            // nanoTime is appended to the description, so each saved image gets a distinct one.
            imgSaveUri = ImageUtils.insertImage(getContentResolver(), bitmap, getString(R.string.course_qr_code_title),
                    getString(R.string.course_qr_code_description) + System.nanoTime());
            if (imgSaveUri != null) {
                saveSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A null uri or an exception leaves saveSuccess false, which leads to the failure
            // toast.
            if (saveSuccess == false) {
                imgSaveUri = null;
                saveSuccess = false;
            }
        }
        if (saveSuccess) {
            ToastHelper.showText(this, getString(R.string.main_config_teacher_save_success));
            // The content uri is turned back into a file path, and the scan broadcast is sent only
            // when a path is found.
            final String filePath = ImageUtils.getRealPathFromURI(this, Uri.parse(imgSaveUri));
            if (filePath != null) {
                final Intent updateIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath)));
                sendBroadcast(updateIntent);
            }
        } else {
            ToastHelper.showText(this, getString(R.string.main_config_teacher_save_failed));
        }
        // The screen closes after every save attempt, whether it succeeded or failed.
        finish();
    }

    /**
     * <p>
     * description: 添加文字水印
     * </p>
     *
     * @param bitmap 图片
     * @param text   文字
     * @return 绘制水印后的图片
     */
    public Bitmap drawWatermark(Bitmap bitmap, String text, int fontSize, int padding) {
        // The output adds padding on each side and four paddings of height. With a 300x300 bitmap
        // and padding 40 it is 380x460: the text baseline is at y 80 and the bitmap is drawn at
        // (40, 120).
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        Config bitmapConfig = bitmap.getConfig();
        Bitmap output = Bitmap.createBitmap(bmpWidth + padding * 2, bmpHeight + padding * 4, bitmapConfig);

        Canvas canvas = new Canvas(output);

        // 计算水印居中坐标
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(toPixels(TypedValue.COMPLEX_UNIT_SP, fontSize));
        // Measured at the same sp size as the paint, so the bounds match the text that is drawn.
        Rect textRect = measureText(text, fontSize);

        Log.v("TAG", "width : " + (bmpWidth + padding * 2));
        Log.v("TAG", "TextCenterX: " + textRect.centerX());
        Log.v("TAG", "TextWidth : " + (textRect.width()));
        Log.v("TAG", "textHorizontalPoint : " + ((bmpWidth + padding * 2 - textRect.width()) / 2));
        int textHorizontalPoint;

        // 绘制文字
        textHorizontalPoint = (bmpWidth + padding * 2 - textRect.width()) / 2;

        canvas.drawText(text, textHorizontalPoint, padding * 2, paint);

        canvas.drawBitmap(bitmap, padding, padding * 3, null);
        return output;
    }

    public Rect measureText(String text, int fontSize) {
        // Uses a separate Paint set only to the text size; only the width of the bounds is used
        // for centring.
        Paint paint = new Paint();
        Rect bounds = new Rect();

        paint.setTextSize(toPixels(TypedValue.COMPLEX_UNIT_SP, fontSize));
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    /**
     * 将指定单位的尺寸值转换为px值
     *
     * @param unit TypedValue中的尺寸单位
     * @param size 尺寸值
     * @return px值
     */
    public float toPixels(int unit, float size) {
        // Uses the application's display metrics, and falls back to the system resources when
        // there is no application context. For sp, applyDimension scales by the font scale, so 16
        // sp at a scaled density of 2 gives 32 px.
        final Context context = getApplicationContext();
        final Resources r;

        if (context == null)
            r = Resources.getSystem();
        else
            r = context.getResources();

        float sp = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        return sp;
    }
}
