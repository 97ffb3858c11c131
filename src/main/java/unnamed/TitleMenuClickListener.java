package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXECourseSearchActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXECourseSelectListActivity;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

/**
 * Title menu of the course select screen: item 0 opens the course search, item 1 the course QR
 * code page.
 */
public class TitleMenuClickListener implements BaseActivity.MenuClickListener, BaseActivity.OnActionItemListener {
    private final TXECourseSelectListActivity activity;

    public TitleMenuClickListener(TXECourseSelectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        if (position == 0) {
            TXECourseSearchActivity.start(activity);
        } else if (position == 1) {
            TXWebViewFragment.launch(activity, TXECourseSelectListActivity.getCourseListUrl(activity));
        }
    }

    /** As a title action: the action's id is the menu position. */
    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        onMenuClick(item.id instanceof Integer ? (Integer) item.id : 0, item.id);
    }
}
