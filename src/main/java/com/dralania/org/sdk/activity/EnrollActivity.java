/*
 * Shows the enroll screen with a quick-charge row, which opens a web page built from the charge
 * URL held in the process-wide static DebugConfig.Urls.enrollCharge, and a quick-enroll row, which
 * opens EnrollDealWithActivity. On creation it requests that URL from CourseSearchApi only while
 * the static field is null. It also shows a dialog that can close the screen when an experience
 * account lacks a privilege. The static onChargeInfoLoaded and onQrcodeDownloaded hooks store the
 * loaded URL and save a downloaded QR code near the camera photos.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.OrgEnrollChargeModel;

import java.io.File;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.CourseSearchApi;
import unnamed.DebugConfig;
import unnamed.DownloadImageHandler;
import unnamed.EnrollChargeHandler;
import unnamed.EnrollMenuListener;
import unnamed.FinishChargeHandler;
import unnamed.JockeyManager;
import unnamed.SaveQrcodeThread;
import unnamed.SessionManager;

public class EnrollActivity extends BaseActivity implements View.OnClickListener {

    // 供外部回调类调用
    public static void onQrcodeDownloaded(EnrollActivity activity, Bitmap bitmap) {
        activity.saveQrcode(bitmap);
    }

    // 供外部回调类调用
    public static void onChargeInfoLoaded(EnrollActivity activity, OrgEnrollChargeModel model) {
        // Forwards to applyChargeModel; a null model or null data leaves the shared URL unchanged.
        activity.applyChargeModel(model);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, EnrollActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, and with them the charge-URL request, are set up before the permission check, so
        // the request is sent even when the blocking dialog is shown.
        initViews();

        checkWithdraw();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_enroll);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 体验账号且没有对应权限时弹出提示，无法操作收款报名
     *
     * @return true 继续逻辑；false 阻止继续后续逻辑
     */
    private boolean checkWithdraw() {
        boolean isExperienced = SessionManager.getInstance().isExperienceAccount();
        boolean hasPermission = SessionManager.getInstance().hasPrivilege(10302L);
        // Both conditions must hold to block: a regular account, or an experience account holding
        // privilege 10302, passes straight through.
        if (isExperienced && !hasPermission) {
            TXDialog txDialog = new TXDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.tx_confirm_dialog, null);
            TextView text = (TextView) view.findViewById(R.id.tv_message);
            text.setText(getString(R.string.txo_experience_account_withdraw_tip));
            View confirm = view.findViewById(R.id.tv_confirm);
            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Only the confirm button closes the activity; since the dialog is cancelable,
                    // dismissing it any other way leaves the screen open.
                    finish();
                }
            });
            txDialog.setView(view).setCancelable(true).show();
            return false;
        }
        return true;
    }

    private void initViews() {
        setActionBarTitle(getString(R.string.enroll_title));
        findViewById(R.id.enroll_fast_charge_rl).setOnClickListener(this);
        findViewById(R.id.enroll_fast_enroll_rl).setOnClickListener(this);
        // Because the URL is static, it is fetched at most once per process while a stored
        // non-null value exists; later visits reuse it.
        if (DebugConfig.Urls.enrollCharge == null) {
            loadChargeInfo();
        }
        findViewById(R.id.enroll_fast_charge_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.enroll_fast_enroll_rl).setVisibility(View.VISIBLE);
        // Menu ids 0 and 1 identify the enroll-record and order-record entries to
        // EnrollMenuListener.
        ActionItem item1 = new ActionItem();
        item1.title = getString(R.string.enroll_record);
        item1.id = 0;
        item1.type = 0;

        ActionItem item2 = new ActionItem();
        item2.title = getString(R.string.order_record);
        item2.id = 1;
        item2.type = 0;

        setMenuItems(new ActionItem[]{item1, item2}, new EnrollMenuListener(this));

    }

    private void loadChargeInfo() {
        EnrollChargeHandler handler = new EnrollChargeHandler(this);
        CourseSearchApi.getEnrollCharge(this, AccountManager2.getInstance().getOrgId(), handler);
    }

    private void applyChargeModel(OrgEnrollChargeModel model) {
        if (model == null || model.data == null) {
            return;
        }

        // A response whose url is null keeps the field null, so the next initViews requests it
        // again.
        DebugConfig.Urls.enrollCharge = model.data.url;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.enroll_fast_charge_rl) {
            // Until the charge URL has loaded, tapping the charge row does nothing.
            if (!TextUtils.isEmpty(DebugConfig.Urls.enrollCharge)) {
                String url = DebugConfig.Urls.enrollCharge;
                String scheme = Uri.parse(url).getScheme();
                String host = Uri.parse(url).getHost();
                // Only the scheme and host of the stored URL survive; its path and query are
                // replaced by the finance page, with the current session auth token as the query
                // value.
                url = scheme + "://" + host + "/finance.html#!/phonePay?auth_token=" + SessionManager.getInstance().getAuthToken();
                TXWebViewFragment.launch(this, url);
                JockeyManager.getInstance().registerAction("finishCharge", new FinishChargeHandler(this));
                JockeyManager.getInstance().registerAction("downloadImage", new DownloadImageHandler(this));
            }
        } else if (view.getId() == R.id.enroll_fast_enroll_rl) {
            EnrollDealWithActivity.startCharged(EnrollActivity.this, false, null, null, -1);
        }
    }

    /*
    * 保存二维码：优先保存到相机目录
    * */
    private void saveQrcode(Bitmap qrcodeBitmap) {
        String path = "";
        // Only DATA, index 1, is read; the query selects images in the Camera bucket sorted by _ID
        // descending, so the first row is the newest camera photo.
        String[] imgs = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                imgs, "bucket_display_name = 'Camera'", null, MediaStore.Images.Media._ID + " desc");
        if (cursor != null && cursor.moveToFirst()) {
            int pathIndex = cursor.getColumnIndex(imgs[1]);
            String rpath = cursor.getString(pathIndex);

            // Cuts at the last slash to keep that photo's folder, e.g. .../DCIM/Camera/a.jpg gives
            // .../DCIM/Camera.
            path = rpath.substring(0, rpath.lastIndexOf("/"));
        }
        if (cursor != null) {
            cursor.close();
        }
        // An empty path means no camera photo was found, so the public DCIM/Camera folder is used
        // instead; either way the file name carries the current time in milliseconds.
        if (!StringUtils.isEmpty(path)) {
            path = path + File.separator + "TX_Enroll_Qrcode_" + System.currentTimeMillis() + ".jpg";
        } else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + "Camera" + File.separator + "TX_Enroll_Qrcode_" + System.currentTimeMillis() + ".jpg";
        }
        try {
            final File file = new File(path);
            // Writing happens on SaveQrcodeThread, so this catch covers only building the File and
            // starting the thread, not the write itself.
            new SaveQrcodeThread(this, qrcodeBitmap, file).start();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
