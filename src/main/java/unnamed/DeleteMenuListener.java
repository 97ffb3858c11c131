package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXDeleteCourseStudentActivity;

/**
 * The "finish" menu item of TXDeleteCourseStudentActivity: submits the form.
 */
public class DeleteMenuListener implements BaseActivity.MenuClickListener {
    private final TXDeleteCourseStudentActivity activity;

    public DeleteMenuListener(TXDeleteCourseStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        activity.submit();
    }
}
