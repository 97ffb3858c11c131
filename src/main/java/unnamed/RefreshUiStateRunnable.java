package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.WebViewWithJockeyActivity;

/**
 * Puts the web screen back to its loading look: title bar shown and the progress bar running.
 */
public class RefreshUiStateRunnable implements Runnable {

    private final WebViewWithJockeyActivity activity;

    public RefreshUiStateRunnable(WebViewWithJockeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showTitleBar();
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
