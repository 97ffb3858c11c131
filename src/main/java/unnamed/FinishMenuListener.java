package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentTransferActivity;

/**
 * The "finish" menu item of TXCourseStudentTransferActivity: submits the form.
 */
public class FinishMenuListener implements BaseActivity.MenuClickListener {
    private final TXCourseStudentTransferActivity activity;

    public FinishMenuListener(TXCourseStudentTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        activity.submit();
    }
}
