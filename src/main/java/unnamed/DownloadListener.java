package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.dralania.org.sdk.activity.WebViewActivity;

/**
 * A download started by a page of the web screen: handed to the system (browser or download
 * app).
 */
public class DownloadListener implements android.webkit.DownloadListener {

    private final WebViewActivity activity;

    public DownloadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastHelper.showText(activity, "无法下载该文件");
        }
    }
}
