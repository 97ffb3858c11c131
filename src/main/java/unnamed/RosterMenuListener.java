package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.signup.ui.TXECashRosterListSearchActivity;
import com.baijiahulian.tianxiao.erp.sdk.signup.ui.TXERosterListActivity;

/**
 * Search icon of the roster list: opens the roster search; the picked student comes back to the
 * list.
 */
public class RosterMenuListener implements BaseActivity.OnActionItemListener {
    private final TXERosterListActivity activity;

    public RosterMenuListener(TXERosterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        TXECashRosterListSearchActivity.start(activity, 0L);
    }
}
