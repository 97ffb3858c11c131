/*
 * Builds a two-page tab pager for picking a course: page 0 lists class courses, page 1 one-on-one
 * courses. Each page is created on first request and cached in an array, so a position always gets
 * the same fragment. Tab titles come from string resources, with an empty title for any other
 * position.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;

/**
 *Class Course Select
 *
 */

public class CourseTabFragment extends BaseTabFragment {

    /**
     * Two slots, matching getPageCount; a slot is filled the first time its position is requested.
     */
    private BaseFragment[] pages;

    public static CourseTabFragment newInstance() {
        return new CourseTabFragment();
    }

    public CourseTabFragment() {
        pages = new BaseFragment[2];
    }

    @Override
    protected int getIndicatorWidth() {
        // The indicator is as wide as the screen in pixels.
        return DisplayUtils.getScreenWidthPixels(getActivity());
    }

    @Override
    protected boolean isScrollEnabled() {
        return true;
    }

    @Override
    protected FragmentManager getPagerFragmentManager() {
        // Child fragment manager, so the pages belong to this fragment and not to the activity.
        return getChildFragmentManager();
    }

    @Override
    protected int getPageCount() {
        return 2;
    }

    @Override
    protected Fragment createPage(int position) {
        // The position must be 0 or 1 because the array has two slots; later calls return the
        // cached page.
        if (pages[position] == null) {
            switch (position) {
                case 0:
                    //Class List
                    pages[0] = CourseListFragment2.newInstance();
                    break;
                case 1:
                    //1v1课程列表
                    pages[1] = OneVOneCourseListFragment2.newInstance();
                    break;
                default:
                    break;
            }
        }
        return pages[position];
    }

    @Override
    protected CharSequence getPageTitle2(int position) {
        if (position == 0) {
            return getString(R.string.txe_course_schedule_course_category_class);
        } else if (position == 1) {
            return getString(R.string.txe_course_schedule_course_category_1v1);
        }
        return "";
    }
}
