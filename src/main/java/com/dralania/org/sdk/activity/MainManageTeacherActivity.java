/*
 * Opens a two-tab teacher management screen. start packs an authorization flag and a URL into the
 * intent, and onCreate copies them into the arguments of a TeacherPagerFragment placed in the
 * fragment container. That fragment passes them on to each tab's TeacherListFragment. Tabs are
 * built lazily and cached, and activity results go through the pager fragment to whichever tab is
 * currently selected.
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

import unnamed.BaseActivity;
import unnamed.BaseTabPagerFragment;
import unnamed.TeacherListFragment;

public class MainManageTeacherActivity extends BaseActivity {
    private String url;
    private boolean hasAuth;

    /**
     * The extra keys "has_auth" and "url" must match the ones onCreate reads back.
     */
    public static void start(Context context, boolean hasAuth, String url) {
        Intent intent = new Intent(context, MainManageTeacherActivity.class);
        intent.putExtra("has_auth", hasAuth);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_manage_teacher;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras give false and null, and these go unchanged into the fragment arguments.
        hasAuth = getIntent().getBooleanExtra("has_auth", false);
        url = getIntent().getStringExtra("url");
        // After recreation the fragment manager restores the pager fragment with its saved
        // arguments, so adding it here again would put a second copy into the container.
        if (savedInstanceState != null) {
            return;
        }
        Fragment pageFragment = new TeacherPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("has_auth", hasAuth);
        bundle.putString("url", url);
        pageFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, pageFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static class TeacherPagerFragment extends BaseTabPagerFragment implements View.OnClickListener {
        private boolean hasAuth;
        private String url;
        /**
         * Index of the selected tab. It starts at 0 and onPageSelected updates it, so results can
         * be forwarded to the tab on screen.
         */
        private int currentPage;
        /**
         * One cached page per tab; its length must stay equal to the value getPageCount returns.
         */
        private Fragment pages[] = new Fragment[2];

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // getPage copies these values into each tab when the tab is first built. They must be
            // set before the first getPage call, and later changes do not reach tabs already
            // cached.
            hasAuth = getArguments().getBoolean("has_auth");
            url = getArguments().getString("url");
            view.findViewById(R.id.layout_tiny_course_title_iv_back).setOnClickListener(this);
            view.findViewById(R.id.layout_tiny_course_title_iv_search).setVisibility(View.GONE);
        }

        @Override
        protected int getPageCount() {
            return 2;
        }

        @Override
        protected int getPageWidth() {
            // Each tab takes half the screen width so both fit side by side; on a 1080-pixel-wide
            // screen each tab is 540 pixels.
            return DisplayUtils.getScreenWidthPixels(getActivity()) / 2;
        }

        @Override
        protected Fragment getPage(int position) {
            // Builds the page only once per position and returns the same instance on every later
            // call.
            if (pages[position] == null) {
                pages[position] = new TeacherListFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("INTENT_IN_BOOLEAN_HASAUTH", hasAuth);
                bundle.putString("INTENT_IN_STR_URL", url);
                // The two tabs differ only by this value: -1 for the first and -2 for the second.
                // Any other position would get no value, though the array only admits 0 and 1.
                switch (position) {
                    case 0: {
                        bundle.putInt("INTENT_IN_TEACHER_VALUE_KEY", -1);
                        break;
                    }
                    case 1: {
                        bundle.putInt("INTENT_IN_TEACHER_VALUE_KEY", -2);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                pages[position].setArguments(bundle);
            }
            return pages[position];
        }

        @Override
        protected CharSequence getPageTitle(int position) {
            // Positions other than 0 and 1 return a null title.
            String title = null;
            switch (position) {
                case 0: {
                    title = getString(R.string.manage_teacher_all_teacher);
                    break;
                }
                case 1: {
                    title = getString(R.string.manage_teacher_org_recommend);
                    break;
                }
                default: {
                    break;
                }
            }
            return title;
        }

        @Override
        protected FragmentManager getPagerFragmentManager() {
            // The child fragment manager keeps the tab pages nested inside this fragment rather
            // than the activity.
            return getChildFragmentManager();
        }

        @Override
        protected int getTabLayoutId() {
            return R.layout.layout_tiny_course_list_title;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.layout_tiny_course_title_iv_back) {
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            currentPage = position;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Goes through getPage, so the selected tab is created first if it has not been built
            // yet, and then it receives the result.
            getPage(currentPage).onActivityResult(requestCode, resultCode, data);
        }
    }
}
