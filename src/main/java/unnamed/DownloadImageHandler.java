package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.dralania.org.sdk.activity.EnrollActivity;
import com.jockeyjs.Jockey;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Map;

/**
 * "downloadImage" of the charge page: fetches the picture at message "url" (the payment QR code)
 * and has the enrol screen save it.
 */
public class DownloadImageHandler implements JockeyManager.JockeyHandler2 {

    private final EnrollActivity activity;

    public DownloadImageHandler(EnrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doJockey(WeakReference<Fragment> fragment, WebView webView, Jockey jockey, String action, String token, Map<String, Object> message) {
        final Object url = message == null ? null : message.get("url");
        if (url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(String.valueOf(url)).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    ChunkedLogger.error("DownloadImageHandler", "download error, e:" + e.getMessage());
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            ToastHelper.showText(activity, "图片下载失败");
                        } else if (!activity.isFinishing()) {
                            EnrollActivity.onQrcodeDownloaded(activity, result);
                        }
                    }
                });
            }
        }).start();
    }
}
