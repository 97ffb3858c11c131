package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXESignStudentSearchActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXSignStudentListActivity;

/**
 * Search item of the lesson's student sign list: opens the student search (request code 10001).
 */
public class ActionClickListener implements BaseActivity.MenuClickListener {
    private final TXSignStudentListActivity activity;

    public ActionClickListener(TXSignStudentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        TXESignStudentSearchActivity.startForResult(activity, 10001);
    }
}
