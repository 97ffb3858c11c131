/*
 * Supplies a two-page tab pager. Page 0 holds a MineLessonFragment, and page 1 or any other
 * position holds an OthersLessonFragment. Each page is created on its first request and reused
 * after that. Titles come from string resources, and the pages are hosted by this fragment's child
 * fragment manager.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.baijiahulian.tianxiao.welive.sdk.R;

public class CreateWeLivePagerFragment extends BaseTabFragment {

  /**
   * Cached page fragments, created lazily in createPage so that repeated calls for the same
   * position return the same instance.
   */
  private MineLessonFragment mineFragment;
  private OthersLessonFragment othersFragment;

  public static CreateWeLivePagerFragment newInstance() {
    return new CreateWeLivePagerFragment();
  }

  @Override
  protected int getPageCount() {
    return 2;
  }

  @Override
  protected Fragment createPage(int position) {
    BaseListFragment3 temp;
    switch (position) {
      case 0:
        if (mineFragment == null) {
          mineFragment = MineLessonFragment.newInstance();
        }
        temp = mineFragment;
        break;
      case 1:
      default:
        if (othersFragment == null) {
          othersFragment = OthersLessonFragment.newInstance();
        }
        temp = othersFragment;
        break;
    }
    return temp;
  }

  @Override
  protected CharSequence getPageTitle2(int position) {
    String temp;
    switch (position) {
      case 0:
        temp = getString(R.string.txwl_mine_create_welive);
        break;
      case 1:
      default:
        temp = getString(R.string.txwl_others_create_welive);
        break;
    }
    return temp;
  }

  @Override
  protected FragmentManager getPagerFragmentManager() {
    return getChildFragmentManager();
  }
}
