package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;

/**
 * Page client of the web screen (behind the Jockey bridge): keeps the current address, hides the
 * progress bar when a page is loaded, and hands tel: and mailto: links to the system.
 */
public class JockeyWebViewClient extends WebViewClient {

    private final WebViewWithJockeyActivity activity;

    public JockeyWebViewClient(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && (url.startsWith("tel:") || url.startsWith("mailto:"))) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                ToastHelper.showText(activity, "无法打开链接");
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.currentUrl = url;
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
