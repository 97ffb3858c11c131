/*
 * Checks for a newer app build through HubbleStatisticsSDK, shares the result with registered
 * listeners, and runs the download-and-install flow behind an optional or a forced update dialog.
 * A successful check stores its model in updateModel and sets checkSucceeded; addListener either
 * answers at once from that cache or queues the listener for notifyListeners. Both dialogs read
 * updateModel, including its url, so a check must have succeeded before either is shown. A
 * download reports progress in one notification and passes the finished APK to installApk, which
 * opens the system installer only when the file's package name and signatures match the running
 * app.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.baijiahulian.common.networkv2.BJDownloadCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.bjhl.hubble.sdk.HubbleStatisticsSDK;
import com.bjhl.hubble.sdk.upgrade.AppCheckUpdateCallback;
import com.bjhl.hubble.sdk.upgrade.AppUpdateModel;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AppUpdateManager {

    private static final String TAG = AppUpdateManager.class.getSimpleName();

    /**
     * Application context from AppContextHolder, read once when the singleton is built; both
     * update checks send this context rather than a caller's, and notifyListeners does nothing
     * while it is null.
     */
    private Context context;

    /**
     * Set only when a check returns a non-null model; checkUpdate clears it first, so listeners
     * added while a new check runs are queued instead of being answered from the previous model.
     */
    private boolean checkSucceeded;

    private AppUpdateModel updateModel;

    /**
     * Last percentage pushed to the download notification; shared by both dialog flows and reset
     * to 0 whenever one is shown.
     */
    private int lastProgress = 0;

    /**
     * Listeners stay here after being notified, so each later successful checkUpdate calls them
     * again; the concurrent queue lets notifyListeners iterate while other threads add or remove.
     */
    private ConcurrentLinkedQueue<UpdateListener> listeners;

    private AppUpdateManager() {
        listeners = new ConcurrentLinkedQueue<>();
        this.context = AppContextHolder.getInstance().getAppContext();
    }

    /**
     * The JVM initializes this holder, and so builds the singleton, only on the first getInstance
     * call, and does it once even under concurrent calls.
     */
    static final class UpdateManagerHolder {
        public static final AppUpdateManager instance = new AppUpdateManager();
    }

    public static AppUpdateManager getInstance() {
        return UpdateManagerHolder.instance;
    }

    /**
     * Starts an asynchronous check; a non-null model is cached and every queued listener is
     * called. A failure or a null model only logs, leaving checkSucceeded false so later listeners
     * keep waiting.
     */
    public void checkUpdate(Context context) {
        checkSucceeded = false;
        AppCheckUpdateCallback callback = new AppCheckUpdateCallback() {
            @Override
            public void onSuccess(AppUpdateModel model) {
                if (model != null) {
                    ChunkedLogger.debug(TAG, "Check update information return succ!");
                    checkSucceeded = true;
                    updateModel = model;
                    notifyListeners();
                }
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) ChunkedLogger.debug(TAG, e.getMessage());
                ChunkedLogger.debug(TAG, "Check update information fail!");
            }
        };
        HubbleStatisticsSDK.checkUpdate(this.context, 10, TXDeployManager.getAppVersion(), TXDeployManager.getChannel(), callback);
    }

    /**
     * Runs its own check and reports straight to the given listener without queuing it; the model
     * is still cached for later addListener calls, but queued listeners are not called. A null
     * listener starts no check.
     */
    public void checkUpdateAndNotify(final UpdateListener listener) {
        if (listener != null) {
            AppCheckUpdateCallback callback = new AppCheckUpdateCallback() {
                @Override
                public void onSuccess(AppUpdateModel model) {
                    if (listener != null && model != null) {
                        checkSucceeded = true;
                        updateModel = model;
                        listener.onCheckResult(model.hasUpdate, model.isForce);
                    }
                }

                @Override
                public void onFailure(HttpException e) {
                    if (e != null) ChunkedLogger.debug(TAG, e.getMessage());
                    ChunkedLogger.debug(TAG, "Check update information fail!");
                }
            };
            HubbleStatisticsSDK.checkUpdate(context, 10, TXDeployManager.getAppVersion(), TXDeployManager.getChannel(), callback);
        }
    }

    /**
     * A listener answered from the cache is never queued, so it gets no call from later
     * checkUpdate runs.
     */
    public void addListener(UpdateListener listener) {
        if (listener != null) {
            if (checkSucceeded && updateModel != null) {
                listener.onCheckResult(updateModel.hasUpdate, updateModel.isForce);
            } else {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(UpdateListener listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    private void notifyListeners() {
        if (context == null) return;
        if (checkSucceeded && updateModel != null) {
            for (UpdateListener listener : listeners) {
                listener.onCheckResult(updateModel.hasUpdate, updateModel.isForce);
            }
        }
    }

    /**
     * Cancel and close only dismiss this dialog; update dismisses it and starts the download.
     */
    public void showUpdateDialog(final Context context) {
        // Skips the dialog only for a BaseActivity reporting itself inactive; any other context
        // always gets it.
        if (context instanceof BaseActivity) {
            if (!((BaseActivity) context).isActive()) return;
        }
        UpdateDialog dialog = UpdateDialog.create(context);
        lastProgress = 0;
        dialog.setCancelable(false);
        dialog.showUpdate(updateModel, new UpdateDialog.UpdateDialogListener() {
            @Override
            public void onUpdate() {
                dialog.dismiss();

                ToastHelper.showText(context, context.getString(R.string.tx_update_download_start_tips));

                // Same fixed id in both dialog flows, so every download reuses and replaces one
                // notification.
                final int notificationId = 123;
                final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(context.getString(R.string.tx_update_downloading))
                        .setSmallIcon(R.drawable.tx_ic_notification_small)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.tx_ic_launcher));
                // The APK always goes to exampleapp/exampleapp.apk under external storage; the
                // folder is created when missing and each download targets the same file.
                String destDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                File file = new File(destDir + File.separator + "exampleapp");
                if (!file.exists()) {
                    file.mkdirs();
                }
                final File destFile = new File(file, "exampleapp.apk");
                BJDownloadCallback callback = new BJDownloadCallback() {
                    @Override
                    public void onDownloadFinish(BJResponse response, File file) {
                        // Only a successful response updates the notification and starts
                        // installation; an unsuccessful one leaves the notification as it was.
                        if (response.isSuccessful()) {
                            ChunkedLogger.debug(TAG, "OnDownloadEnd success, file:" + file.getName());
                            builder.setContentTitle(context.getString(R.string.tx_update_download_finish));
                            nm.notify(notificationId, builder.build());
                            installApk(context, file.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onProgress(long receivedCount, long size) {
                        // Whole percent by integer division, computed in long before the cast; for
                        // example 1536 of 4096 bytes gives 153600 / 4096 = 37.
                        int progress = (int) (receivedCount * 100 / size);
                        // Rebuilding the notification only when the percentage rises by at least
                        // one point limits updates to one per point; the bar itself is given raw
                        // byte counts, not the percentage.
                        if (progress - lastProgress >= 1) {
                            builder.setProgress(Integer.parseInt(String.valueOf(size)),
                                    Integer.parseInt(String.valueOf(receivedCount)),
                                    false);
                            nm.notify(notificationId, builder.build());

                            lastProgress = progress;
                        }
                        // When the last byte arrives, the finish toast is posted to the main
                        // looper so it runs on the UI thread whichever thread reports progress.
                        if (receivedCount == size) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.showText(context, context.getString(R.string.tx_update_download_finish_tips));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        ChunkedLogger.debug(TAG, "OnDownloadEnd failed");
                        builder.setContentTitle(context.getString(R.string.tx_download_fail));
                        nm.notify(notificationId, builder.build());
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showText(context, context.getString(R.string.tx_download_fail));
                            }
                        });
                    }
                };
                HubbleStatisticsSDK.downloadApk(updateModel.url, destFile, callback);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onClose() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Forced variant of the same download flow: update and cancel leave the dialog open, and
     * closing it ends the process, so the outdated app cannot be kept in use.
     */
    public void showForceUpdateDialog(final Context context) {
        if (context instanceof BaseActivity) {
            if (!((BaseActivity) context).isActive()) return;
        }
        UpdateDialog dialog = UpdateDialog.create(context);
        lastProgress = 0;
        dialog.setCancelable(false);
        dialog.showUpdate(updateModel, new UpdateDialog.UpdateDialogListener() {
            @Override
            public void onUpdate() {
                // The dialog stays open after update, so the counter is reset on each press and a
                // repeated download counts its progress from zero.
                lastProgress = 0;
                ToastHelper.showText(context, context.getString(R.string.tx_update_download_start_tips));
                final int notificationId = 123;
                final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setContentTitle(context.getString(R.string.tx_update_downloading))
                        .setSmallIcon(R.drawable.tx_ic_notification_small)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.tx_ic_launcher));
                String destDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                File file = new File(destDir + File.separator + "exampleapp");
                if (!file.exists()) {
                    file.mkdirs();
                }
                final File destFile = new File(file, "exampleapp.apk");
                BJDownloadCallback callback = new BJDownloadCallback() {
                    @Override
                    public void onDownloadFinish(BJResponse response, File file) {
                        if (response.isSuccessful()) {
                            ChunkedLogger.debug(TAG, "OnDownloadEnd success, file:" + file.getName());
                            builder.setContentTitle(context.getString(R.string.tx_update_download_finish));
                            nm.notify(notificationId, builder.build());
                            installApk(context, file.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onProgress(long receivedCount, long size) {
                        int progress = (int) (receivedCount * 100 / size);
                        if (progress - lastProgress >= 1) {
                            builder.setProgress(Integer.parseInt(String.valueOf(size)),
                                    Integer.parseInt(String.valueOf(receivedCount)),
                                    false);
                            nm.notify(notificationId, builder.build());

                            lastProgress = progress;
                        }
                        if (receivedCount == size) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.showText(context, context.getString(R.string.tx_update_download_finish_tips));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        ChunkedLogger.debug(TAG, "OnDownloadEnd failed");
                        builder.setContentTitle(context.getString(R.string.tx_download_fail));
                        nm.notify(notificationId, builder.build());
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showText(context, context.getString(R.string.tx_download_fail));
                            }
                        });
                    }
                };
                HubbleStatisticsSDK.downloadApk(updateModel.url, destFile, callback);
            }

            @Override
            public void onCancel() {
                // do nothing
            }

            @Override
            public void onClose() {
                // Closing the forced dialog terminates the whole process with exit status 0.
                System.exit(0);
            }
        });
    }

    /**
     * Opens the system installer for the downloaded APK, or only logs when the signature check
     * fails; nothing happens when StorageUtils returns no Uri.
     */
    public void installApk(Context context, String filePath) {
        if (!isSignedLikeInstalledApp(context, filePath)) {
            ChunkedLogger.debug(TAG, "Downloaded package does not match the installed app, file:" + filePath);
            return;
        }
        Uri uri = StorageUtils.getUriForFile(context, new File(filePath));
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start from a non-activity context such as the
            // application context; the read grant lets it open the content Uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * Accepts the archive only when it parses, carries at least one signature, declares this app's
     * package name and holds exactly the installed app's signatures in the same order; every other
     * case, including a missing installed package, gives false.
     */
    private boolean isSignedLikeInstalledApp(Context context, String filePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Turns a check result into the matching dialog on its context: a forced update shows the
     * forced dialog even when hasUpdate is false, otherwise hasUpdate alone decides, and no update
     * shows nothing.
     */
    public static class UpdateDialogListener implements UpdateListener {
        private Context context;

        public UpdateDialogListener(Context context) {
            this.context = context;
        }

        @Override
        public void onCheckResult(boolean hasUpdate, boolean forceUpdate) {
            if (forceUpdate) {
                AppUpdateManager.getInstance().showForceUpdateDialog(context);
            } else {
                if (hasUpdate) {
                    AppUpdateManager.getInstance().showUpdateDialog(context);
                }
            }
        }
    }

    public interface UpdateListener {
        void onCheckResult(boolean hasUpdate, boolean forceUpdate);
    }
}
