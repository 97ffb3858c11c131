/*
 * Two-page tab screen: page 0 holds CourseListFragment and page 1 holds OneVOneCourseListFragment.
 * Each page is created on its first request and then reused from tabFragments. Pages live in the
 * child fragment manager, swiping between them is allowed and the indicator spans the full screen
 * width.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;

public class CourseScheduleTabFragment extends BaseTabFragment {

    public static CourseScheduleTabFragment newInstance() {
        return new CourseScheduleTabFragment();
    }

    private Fragment[] tabFragments = new Fragment[2];

    @Override
    protected int getIndicatorWidth() {
        return DisplayUtils.getScreenWidthPixels(getActivity());
    }

    @Override
    protected boolean isScrollEnabled() {
        return true;
    }

    @Override
    protected FragmentManager getPagerFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    protected int getPageCount() {
        return 2;
    }

    @Override
    protected Fragment createPage(int position) {
        // Caches by position, so repeated calls return the same instance; getPageCount keeps
        // positions to 0 and 1, matching the array size.
        if (tabFragments[position] == null) {
            switch (position) {
                case 0:
                    tabFragments[0] = CourseListFragment.newInstance();
                    break;
                case 1:
                    tabFragments[1] = OneVOneCourseListFragment.newInstance();
                    break;
            }
        }
        return tabFragments[position];
    }

    @Override
    protected CharSequence getPageTitle2(int position) {
        // Any position other than 0 or 1 gets an empty title.
        return position == 0 ? getString(R.string.txe_course_schedule_course_category_class) : position == 1 ? getString(R.string.txe_course_schedule_course_category_1v1) : "";
    }

}
