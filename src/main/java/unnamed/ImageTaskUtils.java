/*
 * Saves a bitmap into the device image store and reports the outcome with a toast, and runs
 * BackgroundJob instances through TXAsyncTask. runJob wraps a job in a new task, which calls run
 * in doInBackground and then finish in onPostExecute.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.baijiahulian.common.utils.ImageUtils;
import com.baijiahulian.tianxiao.base.util.TXAsyncTask;
import com.baijiahulian.tianxiao.welive.sdk.R;

import java.io.File;

/**
 * 图片相关的任务异步执行
 */
public class ImageTaskUtils {

    public static void saveQrCodeToGallery(final Activity activity, final Bitmap bitmap) {
        String insertUri = null;
        boolean succ = false;

        try {
            // System.nanoTime is appended to the title so repeated saves get distinct names; a
            // thrown exception is printed and leaves succ false, which is reported as a failed
            // save.
            insertUri = ImageUtils.insertImage(activity.getContentResolver(), bitmap, activity.getString(R.string.txwl_tx), activity.getString(R.string.txwl_live_room_qrcode) + System.nanoTime());
            if (insertUri != null)
                succ = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (succ) {
            ToastHelper.showText(activity, activity.getString(R.string.txwl_qrcode_save_succ));
            // 图库更新
            String insterPath = ImageUtils.getRealPathFromURI(activity, Uri.parse(insertUri));
            if (insterPath != null) {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(insterPath))));
            }
        } else {
            ToastHelper.showText(activity, activity.getString(R.string.txwl_save_fail));
        }
    }

    /**
     * 在后台执行任务
     */
    public static void runJob(BackgroundJob backgroundJob) {
        BackgroundJobTask jobTask = new BackgroundJobTask();
        jobTask.execute(backgroundJob);
    }

    static final class BackgroundJobTask extends TXAsyncTask<BackgroundJob, Void, BackgroundJob> {

        private BackgroundJobTask() {
        }

        @Override
        protected BackgroundJob doInBackground(BackgroundJob... backgroundJobs) {
            // Only the first job passed to execute is run; with none, null is returned and
            // onPostExecute skips finish.
            if (backgroundJobs != null && backgroundJobs.length != 0) {
                BackgroundJob bgJob = backgroundJobs[0];
                bgJob.run();
                // The job is returned so that onPostExecute receives it and can call finish after
                // run has completed.
                return bgJob;
            }
            return null;
        }

        @Override
        protected void onPostExecute(BackgroundJob backgroundJob) {
            if (backgroundJob != null) {
                backgroundJob.finish();
            }
        }
    }
}
