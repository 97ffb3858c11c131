package unnamed;

import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentTransferListActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXOrgStudentListSearchActivity.StudentSearchFragment;
import com.baijiahulian.tianxiao.erp.sdk.ui.signin.TXSigninActivity;

/**
 * Loads the next page of a list when its end is reached: the sign-in lessons older than the last
 * one shown, the next page of transfer courses under the current teacher and room filter, or the
 * next page of the student search while the last page was not empty.
 */
public class NextPageLoadListener implements AbsListView.IOnLoadMore {

    private TXSigninActivity signinActivity;
    private TXCourseStudentTransferListActivity transferActivity;
    private StudentSearchFragment studentSearchFragment;

    public NextPageLoadListener(TXSigninActivity activity) {
        this.signinActivity = activity;
    }

    public NextPageLoadListener(TXCourseStudentTransferListActivity activity) {
        this.transferActivity = activity;
    }

    public NextPageLoadListener(StudentSearchFragment fragment) {
        this.studentSearchFragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (signinActivity != null) {
            if (!signinActivity.isLoadingMore()) {
                signinActivity.loadSigns(0L, signinActivity.pickTime(false));
            }
        } else if (transferActivity != null) {
            transferActivity.loadData(
                    transferActivity.toLongArray(transferActivity.selectedTeacherIds.toArray(new Long[transferActivity.selectedTeacherIds.size()])),
                    transferActivity.toLongArray(transferActivity.selectedRoomIds.toArray(new Long[transferActivity.selectedRoomIds.size()])),
                    transferActivity.currentPage);
        } else if (studentSearchFragment != null) {
            if (StudentSearchFragment.getHasMore(studentSearchFragment)) {
                StudentSearchFragment.doRequestStudents(studentSearchFragment);
            } else {
                StudentSearchFragment.getListView(studentSearchFragment).stopLoadMore();
            }
        }
    }
}
