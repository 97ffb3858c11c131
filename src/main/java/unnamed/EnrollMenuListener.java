package unnamed;

import com.dralania.org.sdk.activity.EnrollActivity;
import com.dralania.org.sdk.activity.EnrollRecordActivity;
import com.dralania.org.sdk.activity.OrderListActivity;

/**
 * Menu of the enrol screen: item 0 the enrol records, item 1 the order records.
 */
public class EnrollMenuListener implements BaseActivity.MenuClickListener {

    private final EnrollActivity activity;

    public EnrollMenuListener(EnrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        if (position == 0) {
            EnrollRecordActivity.start(activity);
        } else if (position == 1) {
            OrderListActivity.start(activity);
        }
    }
}
