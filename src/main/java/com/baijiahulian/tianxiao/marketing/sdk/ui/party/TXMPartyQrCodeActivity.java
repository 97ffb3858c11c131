/*
 * Shows a QR code for a party link and saves it as an image. start() passes the link, name and
 * icon as extras. onCreate shows the name and waits for the first layout pass before drawing the
 * code into the image view. The download button calls saveQrCode. It renders the whole QR
 * container layout to a bitmap and hands it to FileValidator with the party name, reporting
 * success or failure by toast.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.party;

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
 * 展示活动二维码视图
 */
public class TXMPartyQrCodeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TXMPartyQrCodeActivity.class.getSimpleName();

    /**
     * Read from the intent in onCreate and reused by saveQrCode as the name for the saved image.
     */
    private String partyName;

    public static void start(Context context, String domainUrl, String name, String icon) {
        Intent intent = new Intent(context, TXMPartyQrCodeActivity.class);
        intent.putExtra("domain_url", domainUrl);
        intent.putExtra("name", name);
        intent.putExtra("icon", icon);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_party_qrcode);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("二维码");
        initToolbar();

        final String domainUrl = getIntent().getStringExtra("domain_url");
        partyName = getIntent().getStringExtra("name");

        TextView nameTv = (TextView) findViewById(R.id.txm_activity_party_qrcode_name_tv);
        nameTv.setText(partyName);

        findViewById(R.id.txm_activity_party_download_bt).setOnClickListener(this);

        final ImageView qrCodeView = (ImageView) findViewById(R.id.txm_activity_party_qrcode_iv);
        ViewTreeObserver observer = qrCodeView.getViewTreeObserver();
        if (observer.isAlive()) {
            // The listener fires after layout, when the image view has its measured size. It
            // removes itself first, so the code is generated only once even though global layout
            // events repeat.
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16; older releases only have
                    // the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        qrCodeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        qrCodeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    QrCodeGenerator.generate(domainUrl, (ImageView) findViewById(R.id.txm_activity_party_qrcode_iv));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txm_activity_party_download_bt) {
            saveQrCode();
        }
    }

    private void saveQrCode() {
        View view = findViewById(R.id.txm_activity_party_qrcode_ll);
        // Uses the container's current size, so it needs a completed layout; createBitmap rejects
        // a zero width or height. At 4 bytes per pixel, a 600 by 800 view needs about 1.9 MB.
        Bitmap bgBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bgCanvas = new Canvas(bgBitmap);
        // Drawing the view onto the canvas captures the name text and the QR image exactly as
        // shown on screen.
        view.draw(bgCanvas);
        LoadingDialog.show(this);
        FileValidator.saveBitmap(this, bgBitmap, partyName, new ServiceDataHelper.DataBackCallback() {
            @Override
            public void onDataBack(ApiError elog, Object data) {
                // Skips the dialog and the toast if the activity finished while the image was
                // being saved.
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    if (0 == elog.code) {
                        ToastHelper.showText(TXMPartyQrCodeActivity.this, getString(R.string.tx_save_success));
                    } else {
                        ToastHelper.showText(TXMPartyQrCodeActivity.this, getString(R.string.tx_save_failed));
                    }
                }
            }
        });
    }

}
