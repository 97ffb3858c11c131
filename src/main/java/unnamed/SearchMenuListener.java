package unnamed;

import com.dralania.org.sdk.activity.EnrollRecordActivity;
import com.dralania.org.sdk.activity.TXOEnrollRecordSearchActivity;

/**
 * 报名记录页标题栏的搜索按钮：打开报名记录搜索
 */
public class SearchMenuListener implements BaseActivity.OnActionItemListener {

    private final EnrollRecordActivity activity;

    public SearchMenuListener(EnrollRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        TXOEnrollRecordSearchActivity.start(activity);
    }
}
