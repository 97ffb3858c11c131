/*
 * Two-tab pager holding the template square and the user's party list. Each list fragment is
 * created on first request and kept in a field, so later calls return the same instance.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.baijiahulian.tianxiao.marketing.sdk.R;

public class PartyTabFragment extends BaseTabFragment {
    private BaseListFragment squareFragment;
    private BaseListFragment partyFragment;

    @Override
    protected int getPageCount() {
        return 2;
    }

    @Override
    protected Fragment createPage(int index) {
        BaseListFragment fragment;
        // Index 0 is the template list and every other index falls to the party list, matching the
        // titles in getPageTitle2.
        switch (index) {
            case 0:
                if (squareFragment == null) {
                    squareFragment = new TemplateListFragment();
                }
                fragment = squareFragment;
                break;
            default:
                if (partyFragment == null) {
                    partyFragment = new PartyListFragment();
                }
                fragment = partyFragment;
                break;
        }
        return fragment;
    }

    @Override
    protected CharSequence getPageTitle2(int index) {
        String title;
        switch (index) {
            case 0:
                title = getString(R.string.txm_template_square);
                break;
            default:
                title = getString(R.string.txm_my_party);
                break;
        }
        return title;
    }

    @Override
    protected FragmentManager getPagerFragmentManager() {
        // The pages live inside this fragment, so they are managed by its child fragment manager.
        return getChildFragmentManager();
    }

    public void switchToPartyTab() {
        // Moves only when the first tab is showing; on the party tab the call does nothing.
        if (viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(1);
        }
    }
}
