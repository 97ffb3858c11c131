/*
 * Shows a QR code for the url passed in, with a name caption. It can save the caption and code
 * together as an image. The code is generated only after the first layout pass, when the image
 * view has a size. The layout listener removes itself, so the code is drawn once. Saving draws the
 * containing layout into a bitmap and stores it under the name.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.luckdraw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.marketing.sdk.R;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.FileValidator;
import unnamed.LoadingDialog;
import unnamed.QrCodeGenerator;
import unnamed.ServiceDataHelper;
import unnamed.ToastHelper;

/**
 * 二维码页面
 *
 */

public class TXMLuckDrawQrCodeActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = TXMLuckDrawQrCodeActivity.class.getSimpleName();
    /**
     * Kept as a field because saveQrCode uses it as the saved image's name.
     */
    private String name;

    /**
     * The url becomes the QR content and the name becomes both the caption and the saved file
     * name.
     */
    public static void start(Context context,String url, String name, String image) {
        Intent i = new Intent(context, TXMLuckDrawQrCodeActivity.class);
        i.putExtra("domain_url", url);
        i.putExtra("name",name);
        i.putExtra("icon",image);
        context.startActivity(i);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_luckdraw_qrcode);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("二维码");
        initToolbar();

        final String url = getIntent().getStringExtra("domain_url");
        name = getIntent().getStringExtra("name");

        ((TextView) findViewById(R.id.txm_activity_party_qrcode_name_tv)).setText(name);

        findViewById(R.id.txm_activity_party_download_bt).setOnClickListener(this);

        final ImageView contentImage = (ImageView) findViewById(R.id.txm_activity_party_qrcode_iv);
        ViewTreeObserver vto = contentImage.getViewTreeObserver();
        // If the observer is no longer alive no listener is added, and the QR code is never drawn.
        if (!vto.isAlive()) {
            return;
        }

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removal method was renamed in API 16; older devices need the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    contentImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Runs after layout, so the image view has its final size when the code is
                // generated into it.
                QrCodeGenerator.generate(url, (ImageView) findViewById(R.id.txm_activity_party_qrcode_iv));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txm_activity_party_download_bt) {
            saveQrCode();
        }
    }

    private void saveQrCode() {
        View captureLayout = findViewById(R.id.txm_activity_party_qrcode_ll);
        // The bitmap matches the layout's current size and captures the caption together with the
        // code; ARGB_8888 uses 4 bytes per pixel, so 600x800 takes about 1.9 MB.
        Bitmap bitmap = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
        captureLayout.draw(new Canvas(bitmap));
        LoadingDialog.show(this);
        FileValidator.saveImage(this, bitmap, name, new ServiceDataHelper.DataBackCallback() {
            @Override
            public void onDataBack(ApiError error, Object data) {
                // Skips the dialog and toast when the save finishes after the activity is gone.
                if (!TXMLuckDrawQrCodeActivity.this.isActive()) {
                    return;
                }
                LoadingDialog.dismiss();
                // Code 0 means the image was saved.
                if (0 == error.code) {
                    ToastHelper.showText(TXMLuckDrawQrCodeActivity.this, getString(R.string.tx_save_success));
                } else {
                    ToastHelper.showText(TXMLuckDrawQrCodeActivity.this, getString(R.string.tx_save_failed));
                }
            }
        });
    }
}
