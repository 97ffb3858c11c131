/*
 * Shows a QR code for the domain_url extra under the name extra. The code is generated once the
 * image view has been laid out. The download button draws the surrounding QR layout, including the
 * name, into a bitmap and saves it through FileValidator, with a loading dialog shown until the
 * save reports back.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.introduce;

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

public class TXMIntroduceQrCodeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TXMIntroduceQrCodeActivity.class.getSimpleName();
    private String shareUrl;
    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.txm_activity_introduce_qrcode);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("二维码");
        enableBackButton();
        final String url = getIntent().getStringExtra("domain_url");
        String software_name = getIntent().getStringExtra("name");
        // shareUrl holds the name extra and is later passed to saveImage together with the bitmap.
        shareUrl = software_name;
        ((TextView) findViewById(R.id.txm_activity_party_qrcode_name_tv)).setText(software_name);
        findViewById(R.id.txm_activity_party_download_bt).setOnClickListener(this);


        final ImageView imageView = (ImageView) findViewById(R.id.txm_activity_party_qrcode_iv);

        // Waits for a layout pass so the image view has its final size before the code is
        // generated into it.
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call so generation runs once;
                    // removeOnGlobalLayoutListener exists from API 16, and older devices use the
                    // earlier method name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    QrCodeGenerator.generate(url, (ImageView) findViewById(R.id.txm_activity_party_qrcode_iv));

                }
            });
        }

    }

    /**
     * Packs the URL, display name and icon into extras under the keys that onCreate reads.
     */
    public static void start(Context context, String domain_url, String name, String icon) {
        Intent intent = new Intent(context, TXMIntroduceQrCodeActivity.class);
        intent.putExtra("domain_url", domain_url);
        intent.putExtra("name", name);
        intent.putExtra("icon", icon);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txm_activity_party_download_bt) {
            saveQrCode();
        }
    }

    /**
     * Renders the layout at its current width and height into an ARGB_8888 bitmap, so the saved
     * image matches what is on screen.
     */
    private void saveQrCode() {
        View qrcodeLayout = findViewById(R.id.txm_activity_party_qrcode_ll);
        Bitmap bm = Bitmap.createBitmap(qrcodeLayout.getWidth(), qrcodeLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        qrcodeLayout.draw(canvas);
        LoadingDialog.show(this);
        FileValidator.saveImage(this, bm, shareUrl, new ServiceDataHelper.DataBackCallback() {
            @Override
            public void onDataBack(ApiError result, Object custom) {
                // The callback acts only while the activity is alive; code 0 shows the success
                // toast and any other code shows the failure toast.
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    if (0 == result.code) {
                        ToastHelper.showText(TXMIntroduceQrCodeActivity.this, getString(R.string.tx_save_success));

                    } else {
                        ToastHelper.showText(TXMIntroduceQrCodeActivity.this, getString(R.string.tx_save_failed));
                    }
                }
            }
        });
    }
}
