/*
 * Hosts two receiver tabs: students at index 0 and classes at every other index. Each list
 * fragment is created on first request and the same instance is returned afterwards. Switching
 * tabs passes the new position to TXMSelectReceiverActivity through setSelectMode, so this
 * fragment has to be hosted by that activity.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms.TXMSelectReceiverActivity;

/**
 * 发送短信-接受者Tab分页
 **/
public class ReceiverPagerFragment extends BaseTabFragment {

    private BaseListFragment studentFragment;
    private BaseListFragment classFragment;

    @Override
    protected int getPageCount() {
        // Two tabs: index 0 for students and index 1 for classes.
        return 2;
    }

    @Override
    protected Fragment createPage(int index) {
        switch (index) {
            case 0:
                if (studentFragment == null) {
                    studentFragment = new ReceiverStudentListFragment();
                }
                return studentFragment;
            default:
                if (classFragment == null) {
                    classFragment = new ReceiverClassListFragment();
                }
                return classFragment;
        }
    }

    @Override
    protected CharSequence getPageTitle2(int index) {
        switch (index) {
            case 0:
                return getResources().getString(R.string.txm_student);
            default:
                return getResources().getString(R.string.txm_class);
        }
    }

    @Override
    public void onPageSelected(int position) {
        ((TXMSelectReceiverActivity) getActivity()).setSelectMode(position);
    }

    /**
     * Makes each list that has already been created redraw from its current data. Case 0 has no
     * break, so it falls into default after refreshing the student list. The class list is
     * refreshed after the switch for any position.
     */
    public void refreshPage(int position) {
        switch (position) {
            case 0:
                if (studentFragment != null) {
                    studentFragment.getListView().getAdapter().notifyDataSetChanged();
                }
            default:
                break;
        }
        if (classFragment != null) {
            classFragment.getListView().getAdapter().notifyDataSetChanged();
        }
    }
}
