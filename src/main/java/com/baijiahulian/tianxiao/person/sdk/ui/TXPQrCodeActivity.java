/*
 * Shows a QR code image from a url passed in the launch intent, with a name, an optional number
 * line and an optional share panel. launch packs the values into extras, and onCreate reads them
 * back with the same keys. onCreate hides the image, the number line or the share panel when its
 * value is empty. The share fragment gets a ShareContent built from the QR url, the name and the
 * site url.
 */
package com.baijiahulian.tianxiao.person.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.person.sdk.R;
import com.baijiahulian.tianxiao.ui.share.TXShareFragment;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;

import unnamed.ApiCallbacks;
import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseActivity;
import unnamed.FileValidator;
import unnamed.ImageOptionsFactory;
import unnamed.LoadingDialog;
import unnamed.ShareContent;
import unnamed.ShareResultToast;
import unnamed.ToastHelper;

//这里传进来的是一个url，一起用common:imageview展示
//有长按保存二维码的功能
//二维码分享
public class TXPQrCodeActivity extends BaseActivity {
    private static final String TAG = TXPQrCodeActivity.class.getSimpleName();
    private String name;
    private CommonImageView qrCodeImage;

    /**
     * These extra keys must match the getStringExtra keys in onCreate; qrCodeUrl travels under
     * "domain_url".
     */
    public static void launch(Context context, String qrCodeUrl, String name, String txNumber, String siteUrl, int needToBind) {
        Intent intent = new Intent(context, TXPQrCodeActivity.class);
        intent.putExtra("domain_url", qrCodeUrl);
        intent.putExtra("name", name);
        intent.putExtra("txNumber", txNumber);
        intent.putExtra("siteUrl", siteUrl);
        intent.putExtra("needToBind", needToBind);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txp_activity_qr_code);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleWithStyle(getString(R.string.tx_person_two_dimen_bar), 0);
        initTitleBar();
        final String domainUrl = getIntent().getStringExtra("domain_url");
        String siteUrl = getIntent().getStringExtra("siteUrl");

        // With no url, no long-press listener is attached and qrCodeImage stays null.
        if (TextUtils.isEmpty(domainUrl)) {//二维码为空的时候
            findViewById(R.id.qr_code_iv_img).setVisibility(View.GONE);
        } else {
            findViewById(R.id.qr_code_iv_img).setVisibility(View.VISIBLE);
            qrCodeImage = (CommonImageView) findViewById(R.id.qr_code_iv_img);
            ImageLoader.displayImage(domainUrl, qrCodeImage, ImageOptionsFactory.placeholderOptions());
            // saveImage receives the url rather than the displayed bitmap; returning true consumes
            // the long press.
            qrCodeImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    saveImage(domainUrl);
                    return true;
                }
            });
        }

        name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.qr_code_tv_name)).setText(name);
        String txNumber = getIntent().getStringExtra("txNumber");
        // A null or empty number hides the line; otherwise the number is formatted into
        // txp_qr_code_tianxiao.
        if (!StringUtils.isEmpty(txNumber)) {
            ((TextView) findViewById(R.id.qr_code_tv_tianxiao)).setText(String.format(getString(R.string.txp_qr_code_tianxiao), txNumber));
        } else {
            findViewById(R.id.qr_code_tv_tianxiao).setVisibility(View.GONE);
        }

        // Only siteUrl decides whether the share panel shows. If siteUrl is set but the QR url is
        // empty, sharing still appears with an empty or null imageUrl.
        if (TextUtils.isEmpty(siteUrl)) {
            findViewById(R.id.qr_code_share_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.qr_code_share_layout).setVisibility(View.VISIBLE);
            // The share fragment is declared in the layout set by initContentView, so it is looked
            // up by id rather than added in code.
            TXShareFragment fragment = (TXShareFragment) getSupportFragmentManager().findFragmentById(R.id.qr_code_fragment_share);
            ShareContent model = new ShareContent();
            model.text = getString(R.string.txp_qr_code_share_content);
            model.imageUrl = domainUrl;
            // The name is formatted into txp_qr_code_share_title, and siteUrl is copied into
            // siteUrl, url and site alike.
            model.title = String.format(getString(R.string.txp_qr_code_share_title), name);
            model.siteUrl = siteUrl;
            model.url = siteUrl;
            model.site = siteUrl;
            model.siteUrl = siteUrl;
            fragment.setShareCallback(model);
            // Only the result callback does anything: it turns the platform and error into a
            // toast.
            fragment.setShareListener(new TXShareFragment.ShareListener() {
                @Override
                public void onShareResult2(TXSharePlatform platform, ApiError2 error) {
                    ShareResultToast.showResultToast(TXPQrCodeActivity.this, platform, error);
                }

                @Override
                public void onPlatformShared() {
                }
            });
        }
    }

    /**
     * Shows a loading dialog, then asks FileValidator to save the image at url to the album. The
     * callback treats apiError.code 0 as success and any other code as failure.
     */
    private void saveImage(String url) {
        LoadingDialog.show(this);
        FileValidator.saveImageToAlbum(this, url, new ApiCallbacks.DataCallback() {
            @Override
            public void onDataBack(ApiError apiError, Object o) {
                // The callback may arrive after the activity is gone, so the dialog and toast are
                // touched only while it is still alive.
                if (isActivityAlive()) {
                    LoadingDialog.dismiss();
                    if (0L == apiError.code) {
                        ToastHelper.showText(TXPQrCodeActivity.this, getString(R.string.tx_save_success));
                    } else {
                        ToastHelper.showText(TXPQrCodeActivity.this, getString(R.string.tx_save_failed));
                    }
                }
            }
        });
    }
}
