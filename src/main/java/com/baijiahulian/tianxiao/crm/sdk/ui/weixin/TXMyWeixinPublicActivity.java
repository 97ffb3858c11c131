/*
 * Shows the bound public account. onCreate fetches the bind info behind a loading dialog, then
 * either fills the views through showBindInfo or finishes the screen when nothing is bound or the
 * request fails. The QR code URL stored by showBindInfo is what the save button later downloads to
 * external storage and registers with the media store. The unbind button opens a confirmation
 * dialog. Each network callback checks isActive before touching views or the dialog.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.weixin;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.FileUtils;
import com.baijiahulian.tianxiao.base.network.TXNetwork;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinBindInfoModel;

import java.io.File;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.DataServiceManager;
import unnamed.DialogBuilder;
import unnamed.ImageOptionsFactory;
import unnamed.LoadingDialog;
import unnamed.RequestCallback;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;
import unnamed.WeixinRepository;

/**
 * 我的公众号
 */
public class TXMyWeixinPublicActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TXMyWeixinPublicActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, TXMyWeixinPublicActivity.class);
        context.startActivity(intent);
    }

    /**
     * Taken from the shared DataServiceManager singleton when the activity object is constructed.
     */
    private WeixinRepository weixinService = DataServiceManager.getInstance().getWeixinService();

    private CommonImageView logoView;
    private TextView        nameView;
    private TextView        weixinView;
    private TextView        phoneView;

    private CommonImageView qrView;
    private String          qrcodeUrl;
    private View saveView;

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_my_weixin_public);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.my_weixin_public_title));

        logoView = (CommonImageView) findViewById(R.id.tx_activity_my_weixin_public_iv_logo);
        nameView = (TextView) findViewById(R.id.tx_activity_my_weixin_public_tv_name);
        weixinView = (TextView) findViewById(R.id.tx_activity_my_weixin_public_tv_weixin);
        phoneView = (TextView) findViewById(R.id.tx_activity_my_weixin_public_tv_phone);

        qrView = (CommonImageView) findViewById(R.id.tx_activity_my_weixin_public_iv_qr);
        saveView = findViewById(R.id.tx_activity_my_weixin_public_tv_save);
        saveView.setOnClickListener(this);
        findViewById(R.id.tx_activity_my_weixin_public_tv_unbind).setOnClickListener(this);

        // Both callbacks below dismiss this, but only while the activity is still active.
        LoadingDialog.show(this, getString(R.string.tx_loading));

        // 获取绑定公众号信息
        weixinService.getWeixinBindInfoLegacy(this, new ServiceCallback<TXWeixinBindInfoModel>() {
            @Override
            public void onSuccess(ApiError error, TXWeixinBindInfoModel data, Object extra) {
                // Skips all UI work if the screen has already gone by the time the response
                // arrives.
                if (isActive()) {
                    LoadingDialog.dismiss();
                    // A response with no info means no account is bound, so the screen closes
                    // instead of showing empty fields.
                    if (data.info == null) {    // 没绑定，需要返回
                        finish();
                    } else {
                        showBindInfo(data);
                    }
                }
            }

            @Override
            public void onError(ApiError2 error, Object extra) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    // The server message is shown and the screen closed, so it never stays open
                    // without data.
                    ToastHelper.showText(TXMyWeixinPublicActivity.this, error.message);
                    finish();
                }
            }
        }, null);
    }

    private void showBindInfo(TXWeixinBindInfoModel data) {
        // Kept for the save button: onClick passes this field to saveQrImage.
        qrcodeUrl = data.info.qrcodeUrl;
        nameView.setText(data.info.nickName);
        weixinView.setText(data.info.userName);
        // The phone field is set to empty rather than filled from the model.
        phoneView.setText("");

        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setImageOnEmpty(R.drawable.tx_ic_wechat_placeholder);
        builder.setImageOnFail(R.drawable.tx_ic_wechat_placeholder);
        ImageLoader.displayImage(data.info.headImg, logoView, builder.build());
        ImageLoader.displayImage(data.info.qrcodeUrl, qrView, ImageOptionsFactory.placeholderOptions());
        // Without a QR URL the save button is hidden, so a download cannot start with no source.
        if (TextUtils.isEmpty(data.info.qrcodeUrl)) {
            saveView.setVisibility(View.GONE);
        } else {
            saveView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tx_activity_my_weixin_public_tv_save) {
            saveQrImage(qrcodeUrl);
        } else if (v.getId() == R.id.tx_activity_my_weixin_public_tv_unbind) {
            // The dialog's single button handler only dismisses the dialog.
            DialogBuilder.showSimpleDialog(this,
                    getString(R.string.my_weixin_public_unbind_alert_title),
                    getString(R.string.my_weixin_public_unbind_alert),
                    getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder builder) {
                            builder.dismiss();
                        }
                    });
        }
    }

    private void saveQrImage(String qrcodeUrl) {
        LoadingDialog.show(this, getString(R.string.tx_doing));
        // The Images directory under the large SD card path is created before the download writes
        // into it.
        String path = FileUtils.getLargeSDCardPath() + "/Images/";
        FileUtils.createDirIfNotExists(path);
        // The nanoTime suffix gives each save its own name, for example title + 123456789 +
        // ".jpg", so repeated saves do not overwrite one another.
        final String fileName = path + getString(R.string.my_weixin_public_qr_title)
                + System.nanoTime() + ".jpg";
        // fileName is both the destination file and the last argument; onSuccess reads the path
        // back from extra.
        TXNetwork.getInstance().download(qrcodeUrl, null, new File(fileName), new RequestCallback() {
            @Override
            public void onProgress(long length, long current, Object extra) {
            }

            @Override
            public void onSuccess(ApiResult result, Object extra) {
                if (isActive()) {
                    LoadingDialog.dismiss();
                    // Recording the path, MIME type and time in the MediaStore images table lets
                    // gallery apps see the saved file.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // The cast assumes extra holds the fileName string passed to download.
                    values.put(MediaStore.MediaColumns.DATA, (String) extra);
                    TXMyWeixinPublicActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    ToastHelper.showText(TXMyWeixinPublicActivity.this, getString(R.string.my_weixin_public_save_success));
                }
            }

            @Override
            public void onFailure(ApiResult result, Object extra) {
                if (isActive()) {
                    // The loading dialog is dismissed on failure too, so it never stays on screen
                    // after the download ends.
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXMyWeixinPublicActivity.this, getString(R.string.my_weixin_public_save_failed));
                }
            }
        }, fileName);
    }
}
