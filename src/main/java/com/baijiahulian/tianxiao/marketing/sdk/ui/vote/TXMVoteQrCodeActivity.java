/*
 * Shows a QR code for a vote page's url together with its name, and saves the pair as an image.
 * start passes the url, name and icon as extras. onCreate draws the code once the image view has
 * been laid out. The download button renders the code's container into a bitmap that FileValidator
 * stores under the name. A loading dialog covers the save, and a toast reports the result while
 * the activity is still active.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.vote;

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

public class TXMVoteQrCodeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TXMVoteQrCodeActivity.class.getSimpleName();

    /**
     * Kept as a field because saveQrCode uses it for the saved image after onCreate has returned.
     */
    private String name;

    public static void start(Context context, String url, String name, String icon) {
        Intent intent = new Intent(context, TXMVoteQrCodeActivity.class);

        intent.putExtra("domain_url", url);
        intent.putExtra("name", name);
        intent.putExtra("icon", icon);

        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txm_activity_vote_qrcode);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("二维码");
        showBackButton();

        final String domain_url = getIntent().getStringExtra("domain_url");
        name = getIntent().getStringExtra("name");

        ((TextView) findViewById(R.id.txm_activity_party_qrcode_name_tv)).setText(name);
        findViewById(R.id.txm_activity_party_download_bt).setOnClickListener(this);

        final ImageView qrCodeView = (ImageView) findViewById(R.id.txm_activity_party_qrcode_iv);
        ViewTreeObserver viewTreeObserver = qrCodeView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            // Drawing waits for the first global layout, when the image view has real dimensions
            // instead of a size of zero.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16, and older devices need the
                    // deprecated removeGlobalOnLayoutListener. Removing the listener makes the
                    // code draw once rather than on every later layout change.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        qrCodeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        qrCodeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    QrCodeGenerator.display(domain_url, (ImageView) findViewById(R.id.txm_activity_party_qrcode_iv));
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
        View qrCodeView = findViewById(R.id.txm_activity_party_qrcode_ll);
        // The bitmap matches the container's current size, so the saved image shows the container
        // exactly as it is laid out on screen. Bitmap.createBitmap throws if either dimension is
        // 0.
        Bitmap bp = Bitmap.createBitmap(qrCodeView.getWidth(), qrCodeView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bp);
        qrCodeView.draw(canvas);

        LoadingDialog.show(this);

        FileValidator.saveBitmap(this, bp, name, new ServiceDataHelper.DataBackCallback() {
            @Override
            public void onDataBack(ApiError error, Object data) {
                if (isActive()) {
                    LoadingDialog.dismiss();

                    // Success is decided solely by error.code being 0; any other code shows the
                    // failure message.
                    if (0 == error.code) {
                        ToastHelper.showText(TXMVoteQrCodeActivity.this, getString(R.string.tx_save_success));
                    } else {
                        ToastHelper.showText(TXMVoteQrCodeActivity.this, getString(R.string.tx_save_failed));
                    }
                }
            }
        });
    }

}
