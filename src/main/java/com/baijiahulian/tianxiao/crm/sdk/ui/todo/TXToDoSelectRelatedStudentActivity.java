/*
 * Shows a screen for choosing a related student, with a search action button and a list area whose
 * content depends on a permission check. Without the permission only a roster list fragment is
 * added; with it, a two-tab pager holds a consult list and a roster list. Page changes in the
 * pager are forwarded through OnTabSelectedListener to a listener built with this activity. The
 * screen finishes when a roster data or consult event arrives and unregisters from events in
 * onDestroy.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.todo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterListDataModel;

import unnamed.ConsultListFragment;
import unnamed.RosterListFragment;
import unnamed.SelectStudentActionListener;
import unnamed.SelectStudentTabListener;
import unnamed.BaseActivity;
import unnamed.BaseTabFragment2;
import unnamed.SessionManager;

public class TXToDoSelectRelatedStudentActivity extends BaseActivity {
    /**
     * Starts at 0, the index of the consult tab in the pager.
     */
    public int selectedTab = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, TXToDoSelectRelatedStudentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getResources().getString(R.string.tx_activity_select_to_do_related_student_title));

        // A single action item with id 0 and the search icon; its clicks go to a listener that is
        // given this activity.
        ActionItem searchBtn = new ActionItem();
        searchBtn.id = 0;
        searchBtn.showAsAction = 2;
        searchBtn.iconResId = R.drawable.tx_ic_search;
        addActionItems(new ActionItem[]{searchBtn}, new SelectStudentActionListener(this));

        // with the permission, both the consult and the student tabs are shown
        if (!SessionManager.getInstance().hasPermission(138L)) {
            // commitAllowingStateLoss lets the transaction go through even if state was already
            // saved, at the cost of that transaction possibly not being restored.
            getSupportFragmentManager().beginTransaction().add(R.id.tx_activity_select_to_do_related_student_frame, new RosterListFragment())
                    .commitAllowingStateLoss();
        } else {
            RelatedStudentPagerFragment fragment = new RelatedStudentPagerFragment();
            // The tab listener is set before the fragment is committed, so page changes from the
            // start are forwarded.
            fragment.setTabListener(new SelectStudentTabListener(this));
            getSupportFragmentManager().beginTransaction().add(R.id.tx_activity_select_to_do_related_student_frame, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        EventUtils.unRegisterEvent(this);
        super.onDestroy();
    }

    @Override
    protected boolean initContentView() {
        // Returning true after setting the layout supplies the frame that both branches of
        // onCreate add their fragment into.
        setContentView(R.layout.tx_activity_select_to_do_related_student);
        return true;
    }

    /**
     * A roster data event closes this screen; the consult handler below does the same for the
     * newer consult model.
     */
    public void onEventMainThread(TXRosterListDataModel.Data data) {
        finish();
    }

    public void onEventMainThread(TXConsultListNewModel.ConsultNewModel consult) {
        finish();
    }

    //<editor-fold desc="tab 实现">
    public interface OnTabSelectedListener {
        /**
         * Called with the pager position, 0 for consults and 1 for the roster.
         */
        void onTabSelected(int tabIndex);
    }

    /**
     * Two fixed, non-scrolling tabs spanning the screen width, with pages hosted in this
     * fragment's child fragment manager.
     */
    public static class RelatedStudentPagerFragment extends BaseTabFragment2 {
        private OnTabSelectedListener tabListener;
        /**
         * Cache indexed by tab position; its size must stay in step with getTabCount and the
         * switch cases.
         */
        private Fragment[] fragments = new Fragment[2];

        @Override
        protected boolean isTabScrollable() {
            return false;
        }

        @Override
        protected int getTabBarWidth() {
            return DisplayUtils.getScreenWidthPixels(getActivity());
        }

        @Override
        protected FragmentManager getPagerFragmentManager() {
            return getChildFragmentManager();
        }

        @Override
        protected int getTabCount() {
            return 2;
        }

        @Override
        protected Fragment getTabFragment(int position) {
            // Each page is created on first request and then reused, so repeated calls for the
            // same position return the same instance; any position other than 0 or 1 yields null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (fragments[0] == null) {
                        fragments[0] = new ConsultListFragment();
                    }
                    fragment = fragments[0];
                    break;
                case 1:
                    if (fragments[1] == null) {
                        // The roster page is given an empty Bundle as its arguments.
                        Bundle bundle = new Bundle();
                        fragments[1] = new RosterListFragment();
                        fragments[1].setArguments(bundle);
                    }
                    fragment = fragments[1];
                    break;
            }
            return fragment;
        }

        @Override
        protected CharSequence getTabTitle(int position) {
            // Positions other than 0 and 1 get an empty title.
            String title = "";
            switch (position) {
                case 0:
                    title = getString(R.string.tx_activity_select_to_do_related_student_tab_consultor);
                    break;
                case 1:
                    title = getString(R.string.tx_activity_select_to_do_related_student_tab_student);
                    break;
            }
            return title;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The listener is optional; with none set, a page change only updates the base pager.
            if (tabListener != null) tabListener.onTabSelected(position);
        }

        public void setTabListener(OnTabSelectedListener listener) {
            this.tabListener = listener;
        }
    }
    //</editor-fold>
}
