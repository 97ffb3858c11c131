/*
 * Course picker screen. The search action in the toolbar is handled by a helper listener. The body
 * is a two-tab pager, `CourseTabsFragment`, whose tabs each hold a `CourseListFragment`. The
 * confirm button only finishes the activity when the course-type -2 list has a selection;
 * otherwise it shows a toast.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.baijiahulian.common.utils.DisplayUtils;
import com.dralania.org.sdk.R;

import java.util.List;

import unnamed.BaseTabFragment2;
import unnamed.BaseActivity;
import unnamed.ToastHelper;
import unnamed.ActionItemClickListener;
import unnamed.CourseListFragment;

public class SelectCourseSimpleActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = SelectCourseSimpleActivity.class.getSimpleName();
    private Fragment pagerFragment;

    public static Fragment getPagerFragment(SelectCourseSimpleActivity simpleCourseActivity) {
        return simpleCourseActivity.pagerFragment;
    }

    public static void start(Context c) {
        Intent intent = new Intent(c, SelectCourseSimpleActivity.class);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_select_course_simple);
        return true;
    }

    private void initViews() {
        setTitleText(getString(R.string.select_course_simple));
        findViewById(R.id.tx_activity_select_course_confirm).setOnClickListener(this);

        // One toolbar action of type 2 with id 0 and a search icon. Its clicks go to an
        // `ActionItemClickListener` built with this activity.
        ActionItem[] items = new ActionItem[1];
        items[0] = new ActionItem();
        items[0].type = 2;
        items[0].id = 0;
        items[0].iconResId = R.drawable.ic_search_white;
        setActionItems(items, new ActionItemClickListener(this));

        // Added with `commitAllowingStateLoss`, so the transaction still goes through if state was
        // already saved.
        pagerFragment = new CourseTabsFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.tx_activity_select_course_detail_fl, pagerFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tx_activity_select_course_confirm) {
            // The lists live in the pager fragment's child manager, which matches what
            // `getFragmentManagerCompat` returns.
            List<Fragment> fragments = pagerFragment.getChildFragmentManager().getFragments();
            for (Fragment f : fragments) {
                if (f instanceof CourseListFragment) {
                    CourseListFragment courseListFragment = (CourseListFragment) f;
                    // Only the -2 list, the second tab, is checked. The -1 list is ignored, and if
                    // no -2 fragment exists yet nothing happens.
                    if (((CourseListFragment) f).getCourseType() == -2) {
                        if (courseListFragment.adapter.hasSelection()) {
                            finish();
                        } else {
                            ToastHelper.showText(this, getString(R.string.select_course_null));
                        }
                    }
                }
            }
        }
    }

    public static class CourseTabsFragment extends BaseTabFragment2 {

        /**
         * Cache for the two tab fragments, so each is created once and the same instance is
         * returned later.
         */
        private Fragment[] fragments = new Fragment[2];

        @Override
        protected int getPageCount() {
            // Two tabs, no swiping between them, and each page as wide as the screen.
            return 2;
        }

        @Override
        protected boolean isSwipeEnabled() {
            return false;
        }

        @Override
        protected int getPageWidth() {
            return DisplayUtils.getScreenWidthPixels(getActivity());
        }


        @Override
        protected FragmentManager getFragmentManagerCompat() {
            return getChildFragmentManager();
        }

        @Override
        protected Fragment getItem(int position) {
            // Lazily creates each tab's list. Position 0 gets `course_type` -1 and position 1 gets
            // -2. Arguments are set only on first creation.
            Bundle bundle = null;
            switch (position) {
                case 0: {
                    if (null == fragments[0]) {
                        fragments[0] = new CourseListFragment();
                        bundle = new Bundle();
                        bundle.putInt("course_type", -1);
                        fragments[0].setArguments(bundle);
                    }
                    return fragments[0];
                }

                case 1: {
                    if (null == fragments[1]) {
                        fragments[1] = new CourseListFragment();
                        bundle = new Bundle();
                        bundle.putInt("course_type", -2);
                        fragments[1].setArguments(bundle);
                    }
                    return fragments[1];
                }
            }

            // Any position other than 0 or 1 has no page.
            return null;
        }

        @Override
        protected CharSequence getPageTitle(int position) {
            // Positions other than 0 and 1 get an empty title.
            String title = "";
            switch (position) {
                case 0:
                    title = getString(R.string.select_course_title_recent);
                    break;

                case 1:
                    title = getString(R.string.select_course_title_all);
                    break;
            }

            return title;
        }
    }
}
