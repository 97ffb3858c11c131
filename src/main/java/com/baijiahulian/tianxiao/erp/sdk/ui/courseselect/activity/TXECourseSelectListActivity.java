/*
 * Hosts the course selection list in one of two layouts, chosen at startup by feature 116. With
 * the feature on, the activity hides its own title bar and adds CourseSelectTabFragment, which
 * draws a custom title with back, search and QR buttons over two tabs: a course list and a
 * category list. With the feature off, the activity shows a plain title with two menu icons and
 * adds a single CourseListFragment. The course list URL flows from start's extras into the
 * activity field and, in the tabbed case, through fragment arguments into the fragment's own
 * field. Both branches add their fragment only on first creation.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import unnamed.BaseActivity;
import unnamed.BaseTabFragment;
import unnamed.CategoryListFragment;
import unnamed.CourseListFragment;
import unnamed.SessionManager;
import unnamed.TitleMenuClickListener;

public class TXECourseSelectListActivity extends BaseActivity {

    public static final String TAG = TXECourseSelectListActivity.class.getSimpleName();
    /**
     * Set from the intent in onCreate and readable from outside through getCourseListUrl.
     */
    private String courseListUrl;

    public static String getCourseListUrl(TXECourseSelectListActivity activity) {
        return activity.courseListUrl;
    }

    /**
     * Keeps its two tab fragments in an array, created on first request and then reused, so
     * titles, results and getTabFragment all reach the same instances.
     */
    public static class CourseSelectTabFragment extends BaseTabFragment implements View.OnClickListener {
        private Fragment[] tabFragments = new Fragment[2];
        private String courseListUrl;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The fragment expects its arguments bundle to hold "course_list_url", as the
            // activity's onCreate supplies it; the QR button opens this URL.
            courseListUrl = getArguments().getString("course_list_url");
            // onActivityCreated runs after the fragment's view exists, so getView() can find the
            // title views here.
            getView().findViewById(R.id.txe_layout_course_select_title_iv_back).setOnClickListener(this);
            getView().findViewById(R.id.txe_layout_course_select_title_iv_search).setOnClickListener(this);
            getView().findViewById(R.id.txe_layout_course_select_title_iv_qrcode).setOnClickListener(this);
            ((TextView) getView().findViewById(R.id.txe_layout_course_select_title_iv_title)).setText(getString(R.string.txe_activity_course_select_list_title));
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.txe_layout_course_select_title_iv_back) {
                getActivity().onBackPressed();
            } else if (v.getId() == R.id.txe_layout_course_select_title_iv_search) {
                TXECourseSearchActivity.start(getActivity());
            } else if (v.getId() == R.id.txe_layout_course_select_title_iv_qrcode) {
                TXWebViewFragment.launch(getActivity(), courseListUrl);
            }
        }

        @Override
        protected boolean shouldShowTabs() {
            return false;
        }

        @Override
        protected int getTitleLayoutRes() {
            return R.layout.txe_layout_course_select_list_title;
        }

        @Override
        protected int getTabWidth() {
            // Each of the two tabs gets half the screen width, e.g. a 1080 px wide screen gives
            // 540 px per tab.
            return DisplayUtils.getScreenWidthPixels(getActivity()) / 2;
        }

        @Override
        protected android.support.v4.app.FragmentManager getTabFragmentManager() {
            // The child fragment manager nests the tab fragments inside this fragment's lifecycle.
            return getChildFragmentManager();
        }

        @Override
        protected int getTabCount() {
            return 2;
        }


        @Override
        protected android.support.v4.app.Fragment createTabFragment(int index) {
            // The index must be 0 or 1 to fit the two-slot array; an existing instance is returned
            // without being rebuilt.
            if (tabFragments[index] == null) {
                switch (index) {
                    case 0:
                        tabFragments[0] = new CourseListFragment();
                        break;
                    case 1:
                        tabFragments[1] = new CategoryListFragment();
                        break;
                }
            }
            return tabFragments[index];
        }

        @Override
        protected CharSequence getTabTitle(int index) {
            Log.v(TAG, "get title for " + index);
            // Any index other than 0 or 1 yields an empty title.
            String tabTitle = "";
            switch (index) {
                case 0:
                    tabTitle = getString(R.string.txe_activity_course_select_list_tab_course);
                    break;
                case 1:
                    tabTitle = getString(R.string.txe_activity_course_select_list_tab_category);
                    break;
            }
            return tabTitle;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // the thousands of the request code select the tab that receives the result
            createTabFragment(requestCode / 1000).onActivityResult(requestCode, resultCode, data);
        }

        /**
         * Goes through createTabFragment, so callers get the cached tab and create it if it does
         * not exist yet.
         */
        public Fragment getTabFragment(int index){
            return createTabFragment(index);
        }
    }

    /**
     * Stores both URLs under the keys that onCreate and the tab fragment read.
     */
    public static void start(Context context, String couserAddUrl, String courseListUrl) {
        Intent intent = new Intent(context, TXECourseSelectListActivity.class);
        intent.putExtra("course_add_url", couserAddUrl);
        intent.putExtra("course_list_url", courseListUrl);
        context.startActivity(intent);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txe_activity_course_select_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the branch so the field is set whichever layout is built.
        courseListUrl = getIntent().getStringExtra("course_list_url");

        // feature 116 switches to the tabbed layout with its own title bar
        if (SessionManager.getInstance().isFeatureEnabled(116L)) {
            // The tabbed fragment draws its own title, so the activity's title view and bar are
            // both hidden.
            findViewById(R.id.txe_course_select_list_title).setVisibility(View.GONE);
            hideTitleBar();

            Bundle args = new Bundle();
            args.putString("course_list_url", courseListUrl);

            Fragment fragment = new CourseSelectTabFragment();
            fragment.setArguments(args);
            // On recreation the fragment manager restores the earlier fragment under TAG, so
            // adding again would stack a second copy; the new instance built above is then simply
            // unused.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.txe_course_select_list_fl, fragment, TAG).commitAllowingStateLoss();
            }
        } else {
            findViewById(R.id.txe_course_select_list_title).setVisibility(View.VISIBLE);

            setTitleText(getString(R.string.txe_activity_course_select_list_title));

            // Both icons sit at position 2; ids 0 and 1 tell them apart to the click listener.
            ActionItem[] actionItems = {new ActionItem(), new ActionItem()};
            actionItems[0].id = 0;
            actionItems[0].iconResId = R.drawable.tx_ic_search;
            actionItems[0].position = 2;
            actionItems[1].id = 1;
            actionItems[1].iconResId = R.drawable.txe_ic_min_course_qrcode;
            actionItems[1].position = 2;
            setTitleMenu(actionItems, new TitleMenuClickListener(this));

            CourseListFragment courseListfragment = new CourseListFragment();
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.txe_course_select_list_fl, courseListfragment, TAG).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
