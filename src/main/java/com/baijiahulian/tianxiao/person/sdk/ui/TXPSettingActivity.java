/*
 * Runs the settings screen: head portrait, password rows, version and update check, logout, and
 * debug rows that appear only on the "test" channel. onCreate binds views before wiring listeners
 * and debug rows. onResume refreshes the portrait by account role and checks for updates each time
 * the screen returns. A new portrait passes through the picker, compression, file upload and a
 * repository update in that order, with one loading dialog spanning the chain. uploadSubscription
 * is kept so onDestroy can unsubscribe from compression.
 */
package com.baijiahulian.tianxiao.person.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.common.views.dialog.TXDialogTemplate;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.core.sdk.ui.demo.TXImagePickerDemoActivity;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;
import com.baijiahulian.tianxiao.person.sdk.R;
import com.baijiahulian.tianxiao.person.sdk.ui.card.TXPOrgCardSettingActivity;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.AccountManager;
import unnamed.ApiRegistry;
import unnamed.AppUpdateManager;
import unnamed.BaseActivity;
import unnamed.ChunkedLogger;
import unnamed.DialogBuilder;
import unnamed.EnvironmentConfig;
import unnamed.FileUploadManager;
import unnamed.ImageCompressor;
import unnamed.ImageOptionsFactory;
import unnamed.ImFileUtils;
import unnamed.ImagePickerHelper;
import unnamed.LoadingDialog;
import unnamed.PersonRepository;
import unnamed.ServiceCallback;
import unnamed.ServiceStarter;
import unnamed.ToastHelper;

public class TXPSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TXPSettingActivity.class.getSimpleName();

    private View imagePickerDemoView;
    private TextView hasNewText, versionText, exportDatabaseText, testDeviceText, testText;
    private TextView headPortraitText;
    private CommonImageView headPortraitImage;
    /**
     * Taken from the registry's secondary api when the activity instance is constructed; only the
     * portrait upload uses it.
     */
    private FileUploadManager uploader = ApiRegistry.getInstance().getSecondaryApi();
    /**
     * Holds the latest compression subscription from onActivityResult; each new pick overwrites
     * it.
     */
    private Subscription uploadSubscription;
    /**
     * Created in bindViews, filled after a successful portrait update, and read by
     * loadUploadedPortrait.
     */
    private UploadInfo uploadInfo;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TXPSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txp_activity_setting);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must run before initListeners and setupTestViews, because both dereference the
        // view fields it assigns; in the reverse order they would throw NullPointerException.
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txp_title_setting));
        initTitleBar();
        bindViews();
        initListeners();
        setupTestViews();
    }

    private void setupTestViews() {
        // The debug rows appear only when the channel equals "test" exactly. Because equals is
        // called on the literal, a null channel simply takes the else branch.
        String currentChannel = TXDeployManager.getChannel();
        if ("test".equals(currentChannel)) {
            testText.setVisibility(View.VISIBLE);
            // The label formats the environment type name, the channel, build info and extra build
            // info. The application must implement EnvironmentConfig, or these casts throw
            // ClassCastException.
            testText.setText(String.format(getString(R.string.txp_setting_channel), TXDeployManager.getEnvironment().getTypeName(), currentChannel,
                    ((EnvironmentConfig) getApplication()).getBuildInfo(),
                    ((EnvironmentConfig) getApplication()).getBuildExtraInfo()));
            testText.setOnClickListener(this);

            imagePickerDemoView.setOnClickListener(this);
            testDeviceText.setVisibility(View.VISIBLE);
            exportDatabaseText.setVisibility(View.VISIBLE);
            imagePickerDemoView.setVisibility(View.VISIBLE);
        } else {
            testText.setVisibility(View.GONE);
            testDeviceText.setVisibility(View.GONE);
            exportDatabaseText.setVisibility(View.GONE);
            imagePickerDemoView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件，设置事件监听等
     */
    private void initListeners() {
        findViewById(R.id.setting_rl_head_portrait).setOnClickListener(this);
        findViewById(R.id.setting_rl_login_password).setOnClickListener(this);
        // The pay-password row is clickable only with permission 102; without it the row is
        // hidden, not disabled.
        if (AccountManager.getInstance().hasPermission(102L)) {
            findViewById(R.id.setting_rl_pay_password).setOnClickListener(this);
        } else {
            findViewById(R.id.setting_rl_pay_password).setVisibility(View.GONE);
        }

        findViewById(R.id.setting_tv_logout).setOnClickListener(this);
        findViewById(R.id.setting_rl_check_update).setOnClickListener(this);
        TXUserAccountDataModel accountDataModel = AccountManager.getInstance().getUserAccount();
        String versionName = null;
        if (accountDataModel != null) {
            versionName = accountDataModel.versionName;
        }
        String versionCode = TXDeployManager.getAppVersion();
        // With no account, or a null or empty version name, only the TXDeployManager version is
        // shown; otherwise both go into txp_setting_version_name.
        if (TextUtils.isEmpty(versionName)) {
            versionText.setText(String.format(getString(R.string.txp_setting_version), versionCode));
        } else {
            versionText.setText(String.format(getString(R.string.txp_setting_version_name), versionCode, versionName));
        }
        // These two listeners are set on every channel, but outside "test" setupTestViews hides
        // the rows, so they cannot be tapped.
        testDeviceText.setOnClickListener(this);
        exportDatabaseText.setOnClickListener(this);
    }

    /**
     * The role is checked in order master, admin, other. Master shows the org card label and the
     * general org logo; the other roles show the sub-account avatar. For a master with no account,
     * avatarUrl stays null when passed to ImageLoader.
     */
    public void refreshHeadPortrait() {
        String avatarUrl = null;
        if (AccountManager.getInstance().isMasterRole()) {
            headPortraitText.setText(R.string.txp_organ_card);
            TXUserAccountDataModel userAccountDataModel = AccountManager.getInstance().getUserAccount();
            if (userAccountDataModel != null) {
                avatarUrl = userAccountDataModel.generalOrgLogoUrl;
            }
        } else if (AccountManager.getInstance().isAdminRole()) {
            headPortraitText.setText(getString(R.string.txp_organization_head_portrait));
            avatarUrl = AccountManager.getInstance().getSubAvatarUrl();
        } else {
            headPortraitText.setText(getString(R.string.txp_person_head_portrait));
            avatarUrl = AccountManager.getInstance().getSubAvatarUrl();
        }

        ImageLoader.displayImage(avatarUrl, headPortraitImage,
                ImageOptionsFactory.staffHeadOptions());
    }

    private void bindViews() {
        uploadInfo = new UploadInfo();
        // The view is cast to TXRoundImageView although the field is typed CommonImageView, so the
        // layout's view must be that subclass.
        headPortraitImage = (TXRoundImageView) findViewById(R.id.head_portrait_image);
        headPortraitText = (TextView) findViewById(R.id.head_portrait_text);
        exportDatabaseText = (TextView) findViewById(R.id.setting_tv_export_database);
        versionText = (TextView) findViewById(R.id.setting_tv_version);
        hasNewText = (TextView) findViewById(R.id.setting_tv_has_new);
        testText = (TextView) findViewById(R.id.setting_tv_test);
        testDeviceText = (TextView) findViewById(R.id.setting_tv_test_device);
        imagePickerDemoView = findViewById(R.id.tv_image_picker_demo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs in onResume, the portrait is redrawn and updates are rechecked every
        // time the activity comes back to the foreground.
        refreshHeadPortrait();
        AppUpdateManager.getInstance().checkUpdateAndNotify(new AppUpdateManager.UpdateListener() {
            @Override
            public void onCheckResult(boolean hasNewVersion, boolean forceUpdate) {
                if (hasNewVersion) {
                    hasNewText.setVisibility(View.VISIBLE);

                } else {
                    // INVISIBLE rather than GONE keeps the badge's space in the layout when there
                    // is no new version.
                    hasNewText.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a pending compression from calling uploadImage after the activity is
        // destroyed.
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_tv_logout) {
            // logout gets an empty callback, and finish runs right away without waiting for logout
            // to complete.
            AccountManager.getInstance().logout(new AccountManager.LogoutCallback() {
                @Override
                public void onLogout() {

                }
            });
            finish();
        } else if (v.getId() == R.id.setting_rl_check_update) {
            AppUpdateManager.getInstance().checkUpdateAndNotify(new AppUpdateManager.UpdateListener() {
                @Override
                public void onCheckResult(boolean hasNewVersion, boolean forceUpdate) {
                    if (hasNewVersion) {
                        // A new version shows the normal or the forced update dialog depending on
                        // forceUpdate; no new version shows a toast.
                        if (!forceUpdate) {
                            AppUpdateManager.getInstance().showUpdateDialog(TXPSettingActivity.this);
                        } else {
                            AppUpdateManager.getInstance().showForceUpdateDialog(TXPSettingActivity.this);
                        }
                    } else {
                        ToastHelper.showText(TXPSettingActivity.this, getString(R.string.txp_has_no_update_version));
                    }
                }
            });
        } else if (v.getId() == R.id.setting_tv_test) {
            TXDialogTemplate.showItem(this, null, true, getResources().getStringArray(R.array.tx_choose_environment), new TXDialog.TXDialogItemOnclickListener() {
                @Override
                public void onClick(TXDialog dialog, int id) {
                    // Item positions map to environments in the order of
                    // R.array.tx_choose_environment: 0 test, 1 dev, 2 beta, 3 online. Any other id
                    // is ignored, so the array order must match these branches.
                    if (id == 0) {
                        ((EnvironmentConfig) getApplication()).setEnvironment(TXDeployManager.EnvironmentType.TYPE_TEST);
                    } else if (id == 1) {
                        ((EnvironmentConfig) getApplication()).setEnvironment(TXDeployManager.EnvironmentType.TYPE_DEV);
                    } else if (id == 2) {
                        ((EnvironmentConfig) getApplication()).setEnvironment(TXDeployManager.EnvironmentType.TYPE_BETA);
                    } else if (id == 3) {
                        ((EnvironmentConfig) getApplication()).setEnvironment(TXDeployManager.EnvironmentType.TYPE_ONLINE);
                    }

                }
            });
        } else if (v.getId() == R.id.setting_tv_test_device) {
            // Any exception while collecting device info is caught and logged, and an error toast
            // replaces the dialog.
            try {
                String deviceInfo = getDeviceInfo();
                DialogBuilder.showSimpleDialog(this, getString(R.string.txp_device_info), deviceInfo,
                        getString(R.string.txp_setting_ok), new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                            }
                        });
            } catch (Exception e) {
                ChunkedLogger.error(TAG, "catch exception when get device info");
                ToastHelper.showText(this, getString(R.string.txp_device_info_error));
            }
        } else if (v.getId() == R.id.setting_rl_login_password) {
            ServiceStarter.openHelpPage(this);
        } else if (v.getId() == R.id.setting_rl_pay_password) {
            ServiceStarter.openCardPage(this);
        } else if (v.getId() == R.id.setting_tv_export_database) {
            ImFileUtils.exportDatabases(this);
        } else if (v.getId() == R.id.setting_rl_head_portrait) {
            // Masters edit the whole org card in TXPOrgCardSettingActivity. Other roles pick a
            // square crop (1.0 by 1.0), whose result comes back to onActivityResult with request
            // code 1001.
            if (AccountManager.getInstance().isMasterRole()) {
                TXPOrgCardSettingActivity.startAsHome(this);
            } else {
                ImagePickerHelper.pickCroppedImage(this, 1.0f, 1.0f, 1001);
            }
        } else if (v.getId() == R.id.tv_image_picker_demo) {
            TXImagePickerDemoActivity.start(this);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled pick or another request code must not start an
        // upload.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            ArrayList<TXImageModel> models = ImagePickerHelper.getPickedImages(data);
            // Only the first picked image is used; a null or empty list does nothing and shows no
            // dialog.
            if (models != null && !models.isEmpty()) {
                LoadingDialog.show(this);
                // Compression emits the compressed model, which is then uploaded. The loading
                // dialog stays up until the upload or the portrait update ends in success or
                // error.
                uploadSubscription = ImageCompressor.compressImage(this, models.get(0)).subscribe(new Action1<TXImageModel>() {
                    @Override
                    public void call(TXImageModel model) {
                        uploadImage(model);
                    }

                    public void uploadImage(final TXImageModel model) {
                        uploader.uploadFile(TXPSettingActivity.this, false, null,
                                model.getFilePath(), new ServiceCallback<TXFileUploadModel>() {
                                    @Override
                                    public void onSuccess(ApiError apiError, final TXFileUploadModel result, Object context) {
                                        // The uploaded file's id and url go to the org card
                                        // repository; the portrait on screen changes only after
                                        // this second call succeeds.
                                        PersonRepository.getInstance().getOrgCardRepository().updateHeadPortrait(TXPSettingActivity.this, result.fileId, result.fileUrl, new ServiceCallback<TXBooleanDataModel>() {
                                            @Override
                                            public void onSuccess(ApiError apiError, TXBooleanDataModel booleanResult, Object context) {
                                                LoadingDialog.dismiss();
                                                // uploadInfo records the accepted file so
                                                // loadUploadedPortrait can show it immediately.
                                                uploadInfo.fileId = result.fileId;
                                                uploadInfo.url = result.fileUrl;
                                                loadUploadedPortrait();
                                                AccountManager.getInstance().updateAvatar(result.fileUrl);
                                            }

                                            @Override
                                            public void onError(ApiError2 apiError, Object context) {
                                                LoadingDialog.dismiss();
                                                ToastHelper.showText(TXPSettingActivity.this,
                                                        apiError.msg);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(ApiError2 apiError, Object context) {
                                        LoadingDialog.dismiss();
                                        ToastHelper.showText(TXPSettingActivity.this,
                                                apiError.msg);
                                    }

                                }, null);
                    }
                });

            }
        }
    }

    private void loadUploadedPortrait() {
        // Does nothing until an upload has recorded a url, which leaves the portrait set by
        // refreshHeadPortrait in place.
        if (uploadInfo != null && !TextUtils.isEmpty(uploadInfo.url)) {
            ImageLoader.displayImage(uploadInfo.url, headPortraitImage,
                    ImageOptionsFactory.staffHeadOptions());
        }
    }

    /**
     * Builds four lines: MAC, device id, platform and IMEI, joined by newlines with none after the
     * last. For example, the text starts with "Mac:" followed by the address and "\n".
     */
    public String getDeviceInfo() {
        String macInfo = "Mac:" + TXDeployManager.getMacAddress() + "\n";
        String deviceInfo = "设备ID：" + TXDeployManager.getUuid() + "\n";
        String platformInfo = "平台：" + TXDeployManager.getDeviceInfo() + "\n";
        String imeiInfo = "IMEI： " + TXDeployManager.getImei();
        return macInfo + deviceInfo + platformInfo + imeiInfo;
    }

    /**
     * Holds the url and file id of the last portrait upload that the repository accepted.
     */
    public static class UploadInfo {
        public String url;
        public long fileId;
    }
}
