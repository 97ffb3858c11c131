package unnamed;

import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;

/**
 * Drops what the last page set on the web screen (its share content) before another page loads.
 */
public class ClearUiStateRunnable implements Runnable {

    private final WebViewWithJockeyActivity activity;

    public ClearUiStateRunnable(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setShareContent(null);
    }
}
