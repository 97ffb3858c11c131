/*
 * Runs the launch screen: it asks for the basic permissions and then the storage permissions,
 * checks the CPU type and free space, and then waits for the init manager's two stages. The first
 * stage posts a handler message that records the start time and shows the organisation logo or the
 * default view. The second stage posts a jump to the main or login screen, timed so the splash
 * stays up at least one second after the logo step. Both messages go through one handler, which
 * onDestroy clears and sets to null so no jump runs after the activity is gone.
 */
package com.baijiahulian.tianxiao.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.App;
import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import unnamed.AccountCallback;
import unnamed.AccountLauncher;
import unnamed.BaseActivity;
import unnamed.ChunkedLogger;
import unnamed.DialogBuilder;
import unnamed.FileDownloadManager;
import unnamed.ImageOptionsFactory;
import unnamed.InitCallback;
import unnamed.InitManager;
import unnamed.PatchManager;
import unnamed.PermissionRequester;
import unnamed.SdkConfig;
import unnamed.StorageUtils;
import unnamed.TxActivityWelcomeV2Binding;
import unnamed.UserAccountManager;
import unnamed.DataBindingUtil;

public class TXWelcomeActivity extends BaseActivity {

    /**
     * Deep-link URL read from the launching intent's "intent.url" extra; passed on to the main or
     * login screen in jumpToNext.
     */
    private String url;
    /**
     * System.nanoTime() taken when the logo step runs; 0 means that step has not run yet, and
     * onSplashFinished relies on this.
     */
    private long startTime;
    private TxActivityWelcomeV2Binding binding;

    @Override
    protected boolean initContentView() {
        binding = (TxActivityWelcomeV2Binding) DataBindingUtil.setContentView(this, R.layout.tx_activity_welcome_v2);
        return false;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        splashShown = true;

        url = getIntent().getStringExtra("intent.url");

        // Any false result finishes the activity at once, and the filter stops it from reaching
        // the storage request; the patch query starts only once basic permissions are granted.
        PermissionRequester.checkBasicPermissions(this).filter(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean permission) {
                if(!permission){
                    finish();
                }else {
                    PatchManager.getInstance().queryAndLoadPatch(null);
                }
                return permission;
            }
        }).concatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean permission) {
                // Emits its own result, so the subscriber below sees only the storage-permission
                // outcome.
                return PermissionRequester.requestStoragePermissions(TXWelcomeActivity.this);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean permission) {
                if (!permission) {
                    finish();
                } else {
                    TXDeployManager.init(getApplicationContext(), ((App)getApplication()).getEnvironmentType());
                    // Non-ARM devices get a dialog showing the reported CPU ABI, and the activity
                    // finishes when it is confirmed; init waiting is never started on that path.
                    if (!TXDeployManager.isArmDevice()) {
                        DialogBuilder.showSimpleDialog(TXWelcomeActivity.this, null, getString(R.string.tx_cpu_not_enabled_tip_format, TXDeployManager.getCpuAbi()), getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }else if (!SdkConfig.getInstance().hasEnoughSpace()) {
                        DialogBuilder.showSimpleDialog(TXWelcomeActivity.this, getString(R.string.tx_no_space_title), getString(R.string.tx_no_space_message), getString(R.string.tx_no_space_confirm), new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }else{
                        // Reached only after both permission grants, an ARM device and enough
                        // space.
                        observeLaunchState();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged; the activity stays open without going on to the next
                // screen.
                if(throwable != null){
                    ChunkedLogger.debug("TXWelcomeActivity", throwable.getMessage());
                }
            }
        });
    }

    private void observeLaunchState() {
        // Both flags are read before the callback is set, so a stage that has already finished is
        // run by the checks below instead of by the callback.
        boolean globalReady = InitManager.getInstance().isMustGlobalInitDone();
        boolean isNormalDone = InitManager.getInstance().isNormalInitDone();
        InitManager.getInstance().setInitCallback(new InitCallback() {
            @Override
            public void onMustGlobalInitDone() {
                onStartReady();
            }
            @Override
            public void onNormalInitDone() {
                onSplashFinished();
            }
        });

        // The start-ready step runs before the finish step, so when both stages are done startTime
        // can be set before the jump delay is worked out.
        if (globalReady) onStartReady();
        if (isNormalDone) onSplashFinished();
    }

    private static final int MSG_CODE_TRIGGER_REFRESH = 1;
    private static final int MSG_CODE_JUMP_TO_NEXT = 2;
    /**
     * A Handler built with no Looper binds to the thread that creates it; as a field initialiser
     * that is the thread building the activity, so the logo load and the jump run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_CODE_TRIGGER_REFRESH){
                // 记录启动时间
                startTime = System.nanoTime();

                loadOrgLogo();
            }else if(msg.what == MSG_CODE_JUMP_TO_NEXT){
                jumpToNext();
            }
        }
    };

    public void onStartReady() {
        // A null handler means onDestroy has already run, so nothing more is posted.
        if (isAlive() && handler != null) {
            handler.sendEmptyMessage(MSG_CODE_TRIGGER_REFRESH);
        }
    }

    public void onSplashFinished() {
        if (isAlive()) {
            // Minimum splash time of one second, counted from the logo step rather than from
            // activity creation.
            long expectedJump = TimeUnit.SECONDS.toNanos(1);
            // The logo step has not run yet, so the full 1000 ms delay is used.
            if (startTime == 0) {
                ChunkedLogger.debug("TXWelcomeActivity","jump duration " + 0 + ", need delay " + TimeUnit.SECONDS.toMillis(1));
                if (handler != null) handler.sendEmptyMessageDelayed(MSG_CODE_JUMP_TO_NEXT, TimeUnit.SECONDS.toMillis(1));
            } else {
                long actual = System.nanoTime() - startTime;
                // Example: if the logo step ran 400 ms ago, actual is 400 ms and the jump is
                // posted with a 600 ms delay; after 1.2 s it is posted at once.
                if (actual >= expectedJump) {
                    if (handler != null) handler.sendEmptyMessage(MSG_CODE_JUMP_TO_NEXT);

                    ChunkedLogger.debug("TXWelcomeActivity", "jump duration " + TimeUnit.NANOSECONDS.toMillis(actual));
                } else {
                    if (handler != null) handler.sendEmptyMessageDelayed(MSG_CODE_JUMP_TO_NEXT, TimeUnit.NANOSECONDS.toMillis(expectedJump - actual));

                    ChunkedLogger.debug("TXWelcomeActivity", "jump duration " + TimeUnit.NANOSECONDS.toMillis(actual) + ", need delay " + TimeUnit.NANOSECONDS.toMillis(expectedJump - actual));
                }
            }
        }
    }

    private void loadOrgLogo(){
        // Logged-out users, and logged-in users with no logo URL, see only the default view.
        if(!UserAccountManager.getInstance().isLoggedIn()){
            binding.defaultView.setVisibility(View.VISIBLE);
        }else{
            final TXUserAccountDataModel userAccount = UserAccountManager.getInstance().getUserAccount();
            if(userAccount == null || TextUtils.isEmpty(userAccount.generalOrgLogoUrl)){
                binding.defaultView.setVisibility(View.VISIBLE);
            }else{
                binding.setModel(userAccount);

                // load from cache
                final int width = getResources().getDimensionPixelSize(R.dimen.tx_org_logo_size);
                // The URL asks for a square image, with width and height both set to the logo
                // dimension resource in pixels.
                String fileUrl = ImageOptionsFactory.buildImageUrl(userAccount.generalOrgLogoUrl, width, width);
                // Hashes the text from the last "/" onward, slash included, to name the fallback
                // file in the "Pictures" storage folder.
                String md5Url = StringUtils.toMD5(fileUrl.substring(fileUrl.lastIndexOf("/")));

                // First looks in the download manager's cache under category 100, using the same
                // category as the download started below.
                final File storageFile = FileDownloadManager.getInstance().getFile(100, fileUrl, null);
                if(StorageUtils.isFileReady(storageFile)){
                    // decode the downloaded logo
                    Thread loadThread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            final Bitmap bitmap = BitmapFactory.decodeFile(storageFile.getAbsolutePath());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    binding.orgLogoView.setImageBitmap(bitmap);
                                    binding.logoContainer.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    };
                    loadThread.start();
                }else{
                    final File cacheFile = StorageUtils.getStorageFile(this, "Pictures", md5Url, false);
                    if(StorageUtils.isFileReady(cacheFile)){
                        // decode the stored logo, then copy it into the download cache
                        Thread loadThread = new Thread() {

                            @Override
                            public void run() {
                                super.run();
                                final Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.orgLogoView.setImageBitmap(bitmap);
                                        binding.logoContainer.setVisibility(View.VISIBLE);
                                    }
                                });
                                // Runs after the UI update is posted, so the copy does not hold
                                // back the logo display; later launches then find the file in the
                                // first branch.
                                StorageUtils.copyFile(cacheFile, storageFile);
                            }
                        };
                        loadThread.start();
                    }else{
                        // When neither file is ready, the default view is shown and a download is
                        // started; this method shows nothing when the download ends.
                        binding.defaultView.setVisibility(View.VISIBLE);
                        FileDownloadManager.getInstance().download(100, fileUrl, null);
                    }
                }
            }
        }
    }

    /**
     * Logged-in users go straight to the main screen with the deep-link URL; others go to the
     * login page, whose success callback opens the main screen with 1 instead of the URL.
     */
    private void jumpToNext() {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            TXMainActivity.start(this, url);
        } else {
            AccountLauncher.openLoginPage(this, url, new AccountCallback() {
                @Override
                public void onSuccess() {
                    TXMainActivity.start(TXWelcomeActivity.this, 1);
                }
            });
        }
        // Runs right after the main or login screen is started, so the splash is always removed
        // from the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any pending refresh or delayed jump, so a destroyed splash never opens the
            // next screen.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Drop the init callback so the init manager no longer holds this activity.
        InitManager.getInstance().setInitCallback(null);
    }
}
