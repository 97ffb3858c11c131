/*
 * Two-tab pager for the help center, built on the base tab fragment and using the child fragment
 * manager. Tab 0 is the role guide and receives the type given to newInstance as its initial type;
 * every other position maps to the function guide. Each tab's list fragment is created once and
 * then reused from its field, so its arguments are set only on first creation.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.baijiahulian.tianxiao.person.sdk.R;

public class HelpCenterPagerFragment extends BaseTabFragment {

    /**
     * Type passed to newInstance and read in onCreate; it stays 0 when there are no arguments.
     */
    private int type;

    private HelpCenterListFragment roleFragment;
    private HelpCenterListFragment functionFragment;

    public static HelpCenterPagerFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("intent.type", type);
        HelpCenterPagerFragment fragment = new HelpCenterPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("intent.type", 0);
        }
    }

    @Override
    protected int getPageCount() {
        // Exactly two pages; createPage sends any position other than 0 to the function guide.
        return 2;
    }

    @Override
    protected Fragment createPage(int position) {
        Fragment fragment = null;
        Bundle args = new Bundle();
        switch (position) {
            case 0:
                if (roleFragment == null) {
                    roleFragment = HelpCenterListFragment.newInstance();
                    // Values are stored with putSerializable but read back in the list fragment
                    // with getInt, which works because boxed Integers are stored.
                    args.putSerializable("intent.pos", 0);
                    args.putSerializable("intent.init.type", type);
                    roleFragment.setArguments(args);
                }
                fragment = roleFragment;
                break;
            default:
                if (functionFragment == null) {
                    functionFragment = HelpCenterListFragment.newInstance();
                    // The function tab gets no initial type, so its list fragment falls back to
                    // -1.
                    args.putSerializable("intent.pos", 1);
                    functionFragment.setArguments(args);
                }
                fragment = functionFragment;
                break;
        }
        return fragment;
    }

    @Override
    protected CharSequence getPageTitle2(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = getString(R.string.txp_help_center_role_guide);
                break;
            default:
                title = getString(R.string.txp_help_center_function_guide);
                break;
        }
        return title;
    }

    @Override
    protected FragmentManager getPagerFragmentManager() {
        // Pages are children of this fragment, so they are managed within its lifecycle.
        return getChildFragmentManager();
    }
}
