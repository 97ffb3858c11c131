/*
 * Shows a QR code for a URL together with an avatar and a name, and saves a composed image on long
 * press. The QR bitmap is generated once, after the first layout pass, when the ImageView has its
 * size; the result is kept in qrBitmap for saving. saveQrCode overlays the avatar and adds the
 * name caption when the avatar bitmap is available. It then writes the image through
 * FileValidator, shows a toast for the outcome and closes the screen. finish is overridden to play
 * an exit animation.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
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
import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.FileValidator;
import unnamed.LoadingDialog;
import unnamed.QrCodeGenerator;
import unnamed.ServiceDataHelper;
import unnamed.ToastHelper;

public class TXECourseQrCodeActivity extends BaseActivity {

    public static final String className = TXECourseQrCodeActivity.class.getSimpleName();

    /**
     * Stays null until the first global layout callback has generated the code.
     */
    private Bitmap qrBitmap;
    private String name;
    private CommonImageView avatarView;

    public static void start(Context context, String url, String nickName, String avatar) {
        Intent intent = new Intent(context, TXECourseQrCodeActivity.class);
        intent.putExtra("domain_url", url);
        intent.putExtra("name", nickName);
        intent.putExtra("avatar", avatar);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.txe_course_qr_code_ll).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passes the field's value at the moment of the long press.
                saveQrCode(qrBitmap);
                return true;
            }
        });

        final String domainUrl = getIntent().getStringExtra("domain_url");
        String avatar = getIntent().getStringExtra("avatar");
        final ImageView qrImageView = (ImageView) findViewById(R.id.txe_course_qr_code_iv_img);

        avatarView = (CommonImageView) findViewById(R.id.txe_course_qr_code_iv_icon);
        avatarView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.displayImage(avatar, avatarView, null);
        } else {
            ImageLoader.displayImage(R.drawable.tx_ic_empty, avatarView, null);
        }

        ViewTreeObserver vto = qrImageView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so the QR is generated only once; before
                    // Jelly Bean the removal method has the older name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        qrImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        qrImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    qrBitmap = QrCodeGenerator.generate(domainUrl, (ImageView) findViewById(R.id.txe_course_qr_code_iv_img));
                }
            });
        }

        name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.txe_course_qr_code_tv_name)).setText(name);

    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_course_qr_code);
        return true;
    }

    /**
     * The parameter shadows the field, so the merged and captioned bitmaps are local and the field
     * keeps the plain QR. Without an avatar bitmap, the plain QR is saved with no name caption. If
     * merging or drawing throws, the error is logged and the last successfully built bitmap is
     * saved.
     */
    private void saveQrCode(Bitmap qrBitmap) {
        try {
            Bitmap bmp = avatarView.getBitmap();
            if (bmp != null) {
                qrBitmap = ImageUtils.mergeBitmp(qrBitmap, bmp);

                qrBitmap = drawQrWithName(qrBitmap, name, 16, 40);
            }
        } catch (Exception e) {
            Log.e(className, "merge bitmap error, e:" + e.getLocalizedMessage());
        }

        LoadingDialog.show(this);
        FileValidator.saveImage(this, qrBitmap, name, new ServiceDataHelper.DataBackCallback() {
            @Override
            public void onDataBack(ApiError error, Object data) {
                // The callback does nothing if the activity is gone. Error code 0 counts as
                // success, and the screen finishes after either outcome.
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    if (0l == error.code) {
                        ToastHelper.showText(TXECourseQrCodeActivity.this,
                                TXECourseQrCodeActivity.this.getString(R.string.tx_save_success));
                    } else {
                        ToastHelper.showText(TXECourseQrCodeActivity.this,
                                TXECourseQrCodeActivity.this.getString(R.string.tx_save_failed));
                    }
                    TXECourseQrCodeActivity.this.finish();
                }
            }
        });
    }

    /**
     * Builds a white canvas wider than the QR by textPadding on each side and taller by four
     * textPadding units. The QR sits textPadding from the left and three units from the top, and
     * the name is drawn centred across the full width above it. Example: a 300x300 QR with
     * textPadding 40 gives a 380x460 canvas, with the QR at (40,120) and the text shifted down by
     * 40/3 = 13 px. The padding argument is used as the text size in sp.
     */
    public Bitmap drawQrWithName(Bitmap qr, String name, int padding, int textPadding) {
        int width = qr.getWidth() + textPadding * 2;
        Bitmap qrWithName = Bitmap.createBitmap(width, qr.getHeight() + textPadding * 4, qr.getConfig());
        Canvas canvas = new Canvas(qrWithName);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(qr, textPadding, textPadding * 3, null);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(this.toPixels(TypedValue.COMPLEX_UNIT_SP, padding));
        // The measured bounds feed only the log lines below; centring comes from the
        // StaticLayout's ALIGN_CENTER.
        Rect rect = measureTextRect(name, padding);
        Log.v("TAG", "width : " + width);
        Log.v("TAG", "TextCenterX: " + rect.centerX());
        Log.v("TAG", "TextWidth : " + rect.width());
        Log.v("TAG", "textHorizontalPoint : " + (width - rect.width()) / 2);
        StaticLayout layout = new StaticLayout(name, textPaint, qrWithName.getWidth(),
                Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);

        canvas.translate(0, textPadding / 3);
        layout.draw(canvas);
        return qrWithName;
    }

    public Rect measureTextRect(String text, int textSize) {
        Paint textPaint = new Paint();
        Rect displayRect = new Rect();
        textPaint.setTextSize(this.toPixels(TypedValue.COMPLEX_UNIT_SP, textSize));
        textPaint.getTextBounds(text, 0, text.length(), displayRect);
        return displayRect;
    }

    public float toPixels(int unit, float size) {
        // Falls back to the system resources when there is no application context, then converts
        // the size to pixels with TypedValue.applyDimension.
        Context c = this.getApplicationContext();
        Resources r;
        if (c == null) {
            r = Resources.getSystem();
        } else {
            r = c.getResources();
        }

        return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the screen beneath; this screen leaves with the up-to-bottom exit
        // animation.
        this.overridePendingTransition(0, R.anim.txe_out_up_to_bottom);
    }
}
