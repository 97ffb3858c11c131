package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.ShareActivity;
import com.dralania.org.sdk.activity.StatisticsInfoActivity;

/**
 * "分享" of the figures screen: opens the share panel with the org's share content.
 */
public class ShareClickListener implements View.OnClickListener {

    private final StatisticsInfoActivity activity;

    public ShareClickListener(StatisticsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareActivity.start(activity, null);
    }
}
