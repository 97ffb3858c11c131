/*
 * Shows a course list split into two tabs. The activity is started with an add URL and a list URL,
 * and it passes them as arguments to one nested tab fragment. That fragment builds one
 * CourseListFragment per tab on first request, both with type 4 and with status 0 or 1. The
 * activity sends back presses to the current tab first, and it asks both tabs to refresh on resume
 * whenever AppConfig.needRefresh is set. The page index recorded by onPageSelected chooses the tab
 * used for back handling and the status passed to the search screen.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;

import com.baijiahulian.common.utils.DisplayUtils;
import com.dralania.org.sdk.R;

import unnamed.BackPressHandler;
import unnamed.BaseTabFragment;
import unnamed.BaseTitleActivity;
import unnamed.AppConfig;
import unnamed.CourseListFragment;

/**
 * 小课 课程列表
 */
public class TinyCourseListActivity extends BaseTitleActivity {
    private static final String TAG = TinyCourseListActivity.class.getSimpleName();
    private String courseAddUrl;
    private String courseListUrl;
    private TinyCourseListFragment courseListFragment;

    /**
     * The extra keys must match the ones read in onCreate.
     */
    public static void start(Context context, String addUrl, String listUrl) {
        Intent intent = new Intent(context, TinyCourseListActivity.class);
        intent.putExtra("course_add_url", addUrl);
        intent.putExtra("course_list_url", listUrl);
        context.startActivity(intent);
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_tiny_course_list);
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.tiny_course_list_title));
        courseAddUrl = getIntent().getStringExtra("course_add_url");
        courseListUrl = getIntent().getStringExtra("course_list_url");

        // When the activity is recreated, the fragment manager restores the fragment under TAG.
        // Returning early stops a second copy being added, and the restored fragment keeps its
        // saved arguments.
        courseListFragment = (TinyCourseListFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (courseListFragment != null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("course_add_url", courseAddUrl);
        bundle.putString("course_list_url", courseListUrl);
        courseListFragment = new TinyCourseListFragment();
        courseListFragment.setArguments(bundle);
        // Commits even after the state has been saved; in that case the add can be lost without an
        // error.
        getSupportFragmentManager().beginTransaction().add(R.id.tiny_course_list_fl, courseListFragment, TAG).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // courseListFragment is always set in onCreate. The current tab may still be null if it
        // was never built, and null fails the instanceof check, so the default back action runs.
        Fragment fragment = courseListFragment.getCurrentFragment();
        // The default back action runs unless the current tab is a BackPressHandler and reports that it
        // consumed the press.
        if (!(fragment instanceof BackPressHandler) || !((BackPressHandler) fragment).handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both tabs are refreshed on every resume while the static flag stays true; nothing here
        // clears it.
        if(AppConfig.needRefresh){
            courseListFragment.refreshTabs();
        }
    }

    public static class TinyCourseListFragment extends BaseTabFragment implements View.OnClickListener {
        private CourseListFragment doingFragment;
        private CourseListFragment invalidFragment;
        /**
         * Indexed by pager position and filled lazily by getFragment; only positions 0 and 1 fit.
         */
        private Fragment[] tabFragments = new Fragment[2];
        private String courseAddUrl;
        private String courseListUrl;
        /**
         * Starts at 0 so the first tab counts as current before any page change is reported.
         */
        private int currentPage = 0;

        public TinyCourseListFragment() {

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            courseAddUrl = getArguments().getString("course_add_url");
            courseListUrl = getArguments().getString("course_list_url");

            getView().findViewById(R.id.layout_tiny_course_title_iv_back).setOnClickListener(this);
            getView().findViewById(R.id.layout_tiny_course_title_iv_search).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_tiny_course_title_iv_back) {
                getActivity().onBackPressed();
            } else if (v.getId() == R.id.layout_tiny_course_title_iv_search) {
                // The search screen gets the fixed values 2 and 4 plus the current tab's status,
                // which is 0 on the first tab and 1 on the second.
                CategoryCourseListActivity.startCourseList(getActivity(), 2,
                        4, getCurrentStatus());
            }
        }

        @Override
        protected int getTitleLayoutRes() {
            return R.layout.layout_tiny_course_list_title;
        }

        @Override
        protected int getTabWidth() {
            // Each of the two tabs gets half the screen width; for example, 1080 px gives 540 px
            // per tab.
            return DisplayUtils.getScreenWidthPixels(getActivity()) / 2;
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }

        public Fragment getCurrentFragment() {
            return tabFragments[currentPage];
        }

        /**
         * Maps page to status as 0 to 0 and 1 to 1; any other page gives -1. The initial value of
         * 1 is always overwritten.
         */
        public int getCurrentStatus(){
            int status = 1;
            if(currentPage == 0){
                status = 0;
            }else if(currentPage == 1){
                status = 1;
            }else{
                status = -1;
            }
            return status;
        }

        @Override
        protected FragmentManager getTabFragmentManager() {
            return getChildFragmentManager();
        }

        @Override
        protected int getTabCount() {
            return 2;
        }

        @Override
        protected Fragment getFragment(int position) {
            Bundle bundle = new Bundle();
            bundle.putString("course_add_url", courseAddUrl);
            bundle.putString("course_list_url", courseListUrl);
            // A tab is created only once per position, and the bundle is used only in that case.
            // Later calls return the stored instance.
            if (tabFragments[position] == null) {
                switch (position) {
                    case 0:
                        doingFragment = new CourseListFragment();
                        bundle.putInt("type", 4);
                        bundle.putInt("status", 0);
                        doingFragment.setArguments(bundle);
                        tabFragments[position] = doingFragment;
                        break;
                    case 1:
                        invalidFragment = new CourseListFragment();
                        bundle.putInt("type", 4);
                        bundle.putInt("status", 1);
                        invalidFragment.setArguments(bundle);
                        tabFragments[position] = invalidFragment;
                        break;

                }
            }
            return tabFragments[position];
        }

        public void refreshTabs() {
            // Refreshes only when both tabs have been built; if either is still null, neither is
            // refreshed.
            if (doingFragment != null && invalidFragment != null) {
                doingFragment.onRefresh();
                invalidFragment.onRefresh();
            }
        }


        @Override
        protected CharSequence getPageTitle(int position) {
            Log.v(TAG, "get title for " + position);
            // Positions other than 0 and 1 get an empty title.
            String title = "";
            switch (position) {
                case 0:
                    title = getString(R.string.tiny_course_list_tab_doing);
                    break;
                case 1:
                    title = getString(R.string.tiny_course_list_tab_invalid);
                    break;
            }
            return title;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The target tab comes from requestCode / 1000; for example, 1005 goes to tab 1 and
            // 0–999 go to tab 0. Request codes must therefore stay between 0 and 1999, and a tab
            // not yet built is created here first.
            getFragment(requestCode / 1000).onActivityResult(requestCode, resultCode, data);
        }
    }
}
