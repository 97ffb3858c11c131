package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dralania.org.sdk.activity.EnrollActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes the payment QR code to file as JPEG, has the gallery pick it up and says whether it was
 * saved.
 */
public class SaveQrcodeThread extends Thread {

    private final EnrollActivity activity;
    private final Bitmap bitmap;
    private final File file;

    public SaveQrcodeThread(EnrollActivity activity, Bitmap bitmap, File file) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public void run() {
        boolean saved = false;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            ChunkedLogger.error("SaveQrcodeThread", "save error, e:" + e.getMessage());
        }
        final boolean ok = saved;
        if (ok) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showText(activity, ok ? "二维码已保存到相册" : "保存失败");
            }
        });
    }
}
