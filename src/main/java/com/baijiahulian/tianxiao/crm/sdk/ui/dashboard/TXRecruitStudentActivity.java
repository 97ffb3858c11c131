/*
 * Shows four student lists as tabs of a pager. The activity sets its layout and title, then
 * attaches one `RecruitStudentPagerFragment` under `TAG`, or reuses the one the fragment manager
 * already holds. The pager fragment creates one `RecruitStudentFragment` per tab on demand and
 * caches it in an array. Each page gets a `currentType` argument equal to its tab index (0 to 3),
 * and each tab takes its title from a string resource.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.crm.sdk.R;

import unnamed.BaseActivity;
import unnamed.BaseTabFragment;
import unnamed.RecruitStudentFragment;

/**
 * 招生学员列表
 */
public class TXRecruitStudentActivity extends BaseActivity {
    private final static String TAG = TXRecruitStudentActivity.class.getSimpleName();
    private RecruitStudentPagerFragment fragment;

    @Override
    public boolean initContentView() {
        setContentView(R.layout.tx_activity_recruit_student);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getString(R.string.enrollment_this_month);
        initTitle(title, 0);
        initTitleBar();

        // Looking up the fragment by `TAG` first means a recreated activity reuses the fragment
        // the manager restored, instead of stacking a second pager on top of it.
        fragment = (RecruitStudentPagerFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RecruitStudentPagerFragment();
            // `commitAllowingStateLoss` lets the add go through even after state has been saved,
            // but then the transaction may not survive a later restore.
            getSupportFragmentManager().beginTransaction().add(R.id.tx_recruit_student_fragment_layout, fragment, TAG)
                    .commitAllowingStateLoss();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TXRecruitStudentActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public static class RecruitStudentPagerFragment extends BaseTabFragment {
        /**
         * The array length fixes the tab count at four, and each slot caches the page built for
         * that index.
         */
        private Fragment[] fragments = new Fragment[4];
        private int currentPage = 0;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            // With four pages, an offscreen limit of 3 keeps every page alive once it has been
            // created, so switching tabs does not tear down and rebuild the lists.
            viewPager.setOffscreenPageLimit(3);
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        protected int getPageCount() {
            return fragments.length;
        }

        @Override
        public boolean isScrollEnabled() {
            return false;
        }

        @Override
        public FragmentManager getPagerFragmentManager() {
            // The child manager nests the page fragments under this fragment rather than the
            // activity, so they follow this fragment's lifecycle.
            return getChildFragmentManager();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public Fragment createPage(int position) {
            // A cached page is reused, but `setPageArguments` still runs on every call and
            // replaces its arguments with a fresh bundle.
            if (fragments[position] == null) {
                fragments[position] = new RecruitStudentFragment();
            }
            setPageArguments(fragments[position], position);
            return fragments[position];
        }

        @Override
        protected CharSequence getPageTitle2(int position) {
            // Positions outside 0 to 3 fall to the default case and get an empty title.
            CharSequence title = "";
            switch (position) {
                case 0:
                    title = getString(R.string.watched_trainee);
                    break;
                case 1:
                    title = getString(R.string.consult_trainee);
                    break;
                case 2:
                    title = getString(R.string.desire_trainee);
                    break;
                case 3:
                    title = getString(R.string.enroll_trainee);
                    break;
                default:
                    break;
            }
            return title;
        }

        private void setPageArguments(Fragment page, int i) {
            Bundle bundle = new Bundle();
            // The stored `currentType` always equals the tab index. For example, position 2 puts
            // 2. Any other index leaves the bundle empty.
            switch (i) {
                case 0:
                    bundle.putInt("currentType", 0);//看过学员
                    break;
                case 1:
                    bundle.putInt("currentType", 1);//咨询学员
                    break;
                case 2:
                    bundle.putInt("currentType", 2);//意向学员
                    break;
                case 3:
                    bundle.putInt("currentType", 3);//报名学员
                    break;
                default:
                    break;
            }
            page.setArguments(bundle);
        }

        @Override
        public void onPageSelected(int position) {
            // Records the last selected tab index.
            currentPage = position;
        }
    }
}
