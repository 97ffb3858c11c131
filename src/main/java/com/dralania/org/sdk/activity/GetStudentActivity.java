package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.dralania.org.sdk.R;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.GetStudentInitCallback;
import unnamed.GuideCloseListener;
import unnamed.TabCountCallback;
import unnamed.MenuItemCallback;
import unnamed.DataLoadCallback;
import unnamed.GetStudentApi;
import unnamed.LoadingDialog;
import unnamed.ActivityVisibleEvent;
import unnamed.ClearUnreadEvent;
import unnamed.UnreadCountEvent;
import unnamed.ClearNewStudentEvent;
import unnamed.NewStudentEvent;
import unnamed.StudentListFragment;
import unnamed.TabCallback;
import unnamed.MessageHandler;
import unnamed.MessageCenter;
import unnamed.ActivityTracker;
import unnamed.BaseTabFragment;

/**
 * 捞学员
 */
public class GetStudentActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = GetStudentActivity.class.getSimpleName();

    /////////////////////////////////////////////////////////////////////////
    // 变量
    /////////////////////////////////////////////////////////////////////////

    private LoadingDialog loadingDialog = LoadingDialog.newInstance();
    private GetStudentTabFragment tabFragment;
    private FrameLayout fragmentContainer;
    /**
     * Static, so the counts are shared by all instances and outlive the activity. Index 0 is the
     * new-student tab and index 1 the other tab.
     */
    private static int[] tabCounts = new int[2];
    private int newStudentCount = 0;
    private View newStudentTipView;
    private TextView newStudentTipText;
    private boolean pushEnabled = true;
    /**
     * Static and set in onStart/onStop, so it reflects the last instance to change state.
     */
    private static boolean visible = false;
    private int tabIndex = 0;
    private LinearLayout guidePageView;

    private MessageHandler eventHandler;

    /////////////////////////////////////////////////////////////////////////
    // 装载
    /////////////////////////////////////////////////////////////////////////

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_student;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.get_student_title);
        initTitleBar();
        tabIndex = getIntent().getIntExtra("tab_index", 0);
        newStudentTipView = findViewById(R.id.get_student_rl_new_student_tips);
        newStudentTipText = (TextView) findViewById(R.id.get_student_tv_new_student_tip);
        newStudentTipView.setOnClickListener(this);
        newStudentTipText.setOnClickListener(this);
        findViewById(R.id.get_student_iv_new_student_close).setOnClickListener(this);

        // Init info is requested every time; the data load itself waits for the guide when it is
        // shown.
        GetStudentApi.requestInitInfo(this, AccountManager2.getInstance().getAccountId(), new GetStudentInitCallback(this));

        SharedPreferences preferences = getApplicationContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // On first use the guide overlay is shown and showDialogAndLoad is postponed. The guide's
        // close listener or onBackPressed ends it.
        if (preferences.getBoolean("isFirstUse", true)) {
            guidePageView = (LinearLayout) findViewById(R.id.activity_get_student_guide_page);
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_get_student_guide, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            guidePageView.addView(v, params);
            guidePageView.setVisibility(View.VISIBLE);
            ((ImageView) guidePageView.findViewById(R.id.activity_get_student_guide_close)).setOnClickListener(new GuideCloseListener(this, preferences));
        } else {
            showDialogAndLoad();
        }

        eventHandler = new MessageHandler(2, new TabCountCallback(this));
        // Registered under key 1; onDestroy must unregister with the same key and handler.
        MessageCenter.register(1, eventHandler);

    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
        ActivityTracker.onActivityStart(this);
        EventUtils.postEvent(new ActivityVisibleEvent());
    }

    @Override
    protected void onStop() {
        visible = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        MessageCenter.unregister(1, eventHandler);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (guidePageView != null && guidePageView.getVisibility() == View.VISIBLE) {
            guidePageView.setVisibility(View.GONE);
            getApplicationContext().getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", false).apply();
            // Closing the guide with back triggers the load that onCreate skipped.
            showDialogAndLoad();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /////////////////////////////////////////////////////////////////////////
    // 操作
    /////////////////////////////////////////////////////////////////////////

    private void showMoreMenu() {
        // Ids 0 and 1 are what MenuItemCallback receives. Item 0's label flips with pushEnabled.
        MenuItem[] items = new MenuItem[2];
        items[0] = new MenuItem();
        items[0].id = 0;
        items[0].iconUrl = null;
        items[0].title = pushEnabled ?
                getString(R.string.get_student_menu_item_stop_push) :
                getString(R.string.get_student_menu_item_open_push);
        items[1] = new MenuItem();
        items[1].id = 1;
        items[1].iconUrl = null;
        items[1].title = getString(R.string.get_student_menu_item_help);
        setRightMenu(items, new MenuItemCallback(this));
    }

    private void showDialogAndLoad() {
        loadingDialog.show(getSupportFragmentManager(), TAG);
        GetStudentApi.requestData(this, AccountManager2.getInstance().getAccountId(), new DataLoadCallback(this));
    }

    public void onEventMainThread(NewStudentEvent evt) {
        // The count grows with each event until the tip is tapped or a ClearNewStudentEvent
        // arrives. Three events show 3.
        ++newStudentCount;
        showNewStudentTip();
    }

    public void onEventMainThread(ClearUnreadEvent evt) {
        StudentListFragment fragment = tabFragment.getTabFragment(1);
        if (fragment != null) {
            fragment.refresh(false);
        }
    }

    public void onEventMainThread(UnreadCountEvent evt) {
        // Tab 1's fragment is null until the pager first asks for it, so the event is dropped in
        // that case.
        StudentListFragment fragment = tabFragment.getTabFragment(1);
        if (fragment != null) {
            // A positive count shows the badge; zero or less reloads the list instead.
            if (evt.count > 0) {
                fragment.showUnread(evt.count, 2);
            } else {
                fragment.refresh(false);
            }
        }
    }

    public void onEventMainThread(ClearNewStudentEvent evt) {
        hideNewStudentTip();
    }

    private void showNewStudentTip() {
        newStudentTipView.setVisibility(View.VISIBLE);
        newStudentTipText.setText(String.format(getString(R.string.get_student_top_student_new), newStudentCount));
    }

    private void hideNewStudentTip() {
        newStudentCount = 0;
        newStudentTipView.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_student_iv_new_student_close) {
            // The close button hides the tip without resetting the count. After 3 events, a close
            // and 1 more event, the tip shows 4.
            newStudentTipView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.get_student_tv_new_student_tip ||
                v.getId() == R.id.get_student_rl_new_student_tips) {
            newStudentCount = 0;
            newStudentTipView.setVisibility(View.GONE);
            // Tapping the tip switches to tab 0 and refreshes it.
            tabFragment.selectTab(0);
            StudentListFragment fragment = tabFragment.getTabFragment(0);
            if (fragment != null) {
                fragment.refresh(true);
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Fragment
    /////////////////////////////////////////////////////////////////////////

    public static class GetStudentTabFragment extends BaseTabFragment implements TabCallback {

        private StudentListFragment[] tabFragments = new StudentListFragment[2];
        private int initialTab = 0;

        @Override
        protected int getTabCount() {
            return 2;
        }

        @Override
        protected CharSequence getTabTitle(int i) {
            // Read before the switch, so i outside 0..1 throws here. The selected tab uses a
            // separate format string, which is why titles are refreshed on page change.
            int cnt = tabCounts[i];
            Log.v(TAG, "get title for " + i);
            boolean sel = viewPager.getCurrentItem() == i;
            CharSequence title = "";
            switch (i) {
                case 0:
                    title = sel ? Html.fromHtml(String.format(getString(R.string.get_student_new_student_selected), cnt)) : Html.fromHtml(String.format(getString(R.string.get_student_new_student), cnt));
                    break;
                case 1:
                    title = sel ? Html.fromHtml(String.format(getString(R.string.get_student_already_student_selected), cnt)) : Html.fromHtml(String.format(getString(R.string.get_student_already_student), cnt));
                    break;
            }
            return title;
        }

        @Override
        protected Fragment createTabFragment(int i) {
            return getTabFragment(i);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            // Arguments must be set before this fragment is created.
            initialTab = bundle.getInt("tab_index", 0);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // With two tabs, a limit of 2 keeps both pages alive.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setCurrentItem(initialTab);
        }

        /**
         * Created lazily and cached per index, so the pager and the event handlers share one
         * instance per tab. The "type" argument equals the index.
         */
        protected StudentListFragment getTabFragment(int i) {
            if (tabFragments[i] == null) {
                Bundle bundle = new Bundle();
                switch (i) {
                    case 0:
                        bundle.putInt("type", 0);
                        break;
                    case 1:
                        bundle.putInt("type", 1);
                        break;
                }
                StudentListFragment fragment = new StudentListFragment();
                fragment.setArguments(bundle);
                tabFragments[i] = fragment;
            }
            return tabFragments[i];
        }

        public void selectTab(int i) {
            viewPager.setCurrentItem(i);
        }

        @Override
        protected FragmentManager getTabFragmentManager() {
            // Tab fragments are nested under this fragment, not the activity.
            return getChildFragmentManager();
        }

        @Override
        public void onTabCountChanged(int i, Object tag) {
            // tag must be an Integer. Values other than 0 or 1 change no count but still refresh
            // the titles.
            switch ((Integer) tag) {
                case 0:
                    tabCounts[0] = i;
                    break;
                case 1:
                    tabCounts[1] = i;
                    break;
            }
            tabStrip.notifyDataSetChanged();
        }

        @Override
        public void onPageSelected(int i) {
            Log.v(TAG, "onPageSelected i:" + i);
            tabStrip.notifyDataSetChanged();
            // Only pages already created are refreshed; this does not create one.
            if (tabFragments[i] != null) {
                tabFragments[i].refresh(false);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Log.v(TAG, "onActivityResult for " + requestCode);
            // Results go to the fragment of the tab showing now, which may not be the one that
            // started the request.
            getTabFragment(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // public usages
    /////////////////////////////////////////////////////////////////////////

    public static int[] getTabCounts() {
        return tabCounts;
    }

    public static Intent createIntent(Context context, int tabIdx) {
        Intent intent = new Intent(context, GetStudentActivity.class);
        intent.putExtra("tab_index", tabIdx);
        return intent;
    }

    public static boolean isVisible() {
        return visible;
    }

    public String getPageTag() {
        return TAG;
    }

    public static int getTabIndex(GetStudentActivity getStudentActivity) {
        return getStudentActivity.tabIndex;
    }

    public static LoadingDialog getLoadingDialog(GetStudentActivity getStudentActivity) {
        return getStudentActivity.loadingDialog;
    }

    public static boolean isPushEnabled(GetStudentActivity getStudentActivity) {
        return getStudentActivity.pushEnabled;
    }

    public static void reloadData(GetStudentActivity getStudentActivity) {
        getStudentActivity.showDialogAndLoad();
    }

    public static LinearLayout getGuidePageView(GetStudentActivity getStudentActivity) {
        return getStudentActivity.guidePageView;
    }

    public static boolean setPushEnabled(GetStudentActivity getStudentActivity, boolean pushEnabled) {
        return getStudentActivity.pushEnabled = pushEnabled;
    }

    public static void openMoreMenu(GetStudentActivity getStudentActivity) {
        getStudentActivity.showMoreMenu();
    }

    public static GetStudentTabFragment getTabFragment(GetStudentActivity getStudentActivity) {
        return getStudentActivity.tabFragment;
    }

    public static boolean isActivityVisible() {
        return visible;
    }

    public static GetStudentTabFragment setTabFragment(GetStudentActivity getStudentActivity, GetStudentTabFragment tabFragment) {
        return getStudentActivity.tabFragment = tabFragment;
    }

    public static FrameLayout getFragmentContainer(GetStudentActivity getStudentActivity) {
        return getStudentActivity.fragmentContainer;
    }

    public static FrameLayout setFragmentContainer(GetStudentActivity getStudentActivity, FrameLayout fragmentContainer) {
        return getStudentActivity.fragmentContainer = fragmentContainer;
    }
}
