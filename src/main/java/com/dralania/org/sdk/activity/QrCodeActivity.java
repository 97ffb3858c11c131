/*
 * Shows a QR code page for a URL passed in the launching intent, with an icon and a name beneath
 * it. `start` packs the URL, name and icon into extras, and `onCreate` reads them back under the
 * same keys. The work on the QR image is handed to a layout listener.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.dralania.org.sdk.R;

import unnamed.BaseQrCodeActivity;
import unnamed.QrCodeLayoutListener;

public class QrCodeActivity extends BaseQrCodeActivity {

    private static final String TAG = QrCodeActivity.class.getSimpleName();

    @Override
    public String getPageName() {
        return TAG;
    }


    /**
     * The extra keys here must match the ones `onCreate` reads. A null icon or name simply arrives
     * as null.
     */
    public static void start(Context context, String url, String name, String icon) {
        Intent starter = new Intent(context, QrCodeActivity.class);
        starter.putExtra("domain_url", url);
        starter.putExtra("name", name);
        starter.putExtra("icon", icon);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final String qrCodeUrl = intent.getStringExtra("domain_url");
        ImageView qrImage = (ImageView) findViewById(R.id.qr_code_iv_img);


        CommonImageView iconView = (CommonImageView) findViewById(R.id.qr_code_iv_icon);

        String icon = getIntent().getStringExtra("icon");
        // When no icon URL was passed, the launcher drawable is shown instead.
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.displayImage(icon, iconView, null);
        } else {
            ImageLoader.displayImage(R.drawable.tx_ic_launcher, iconView, null);
        }
        final ViewTreeObserver observer = qrImage.getViewTreeObserver();
        // The listener gets the image view and URL, so its work runs once layout has happened.
        // Registering on an observer that is no longer alive would throw, hence the check.
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new QrCodeLayoutListener(this, qrImage, qrCodeUrl));
        }

        String name = getIntent().getStringExtra("name");
        TextView nameView = (TextView) findViewById(R.id.qr_code_tv_name);
        nameView.setText(name);

    }



}
