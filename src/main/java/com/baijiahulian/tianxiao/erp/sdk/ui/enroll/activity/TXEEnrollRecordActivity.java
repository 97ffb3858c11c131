/*
 * Opens the enrollment record list, with a title and one search menu item that leads to the search
 * screen. It hosts a tab fragment of five pages, each an OrgEnrollRecordFragment filtered by one
 * record status. Pages are created when first asked for and cached in an array, their titles come
 * from a string array resource, and each tab's background depends on its position.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;

import unnamed.AppContextHolder;
import unnamed.BaseActivity;
import unnamed.BaseTabFragment;
import unnamed.OrgEnrollRecordFragment;

/**
 * 报名记录入口
 */
public class TXEEnrollRecordActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, TXEEnrollRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_enroll_record);
        return true;
    }

    /**
     * The tabs fragment is added to txe_fragment_container after the title and menu are set,
     * unless a restored one is already there.
     */
    private void initData() {
        initMenu();

        if (getSupportFragmentManager().findFragmentById(R.id.txe_fragment_container) == null) {
            EnrollRecordTabsFragment enrollRecordTabsFragment = new EnrollRecordTabsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.txe_fragment_container, enrollRecordTabsFragment).commit();
        }
    }

    private void initMenu() {
        setTitleText(getString(R.string.txe_enroll_record));

        // One item with id 0 and a search icon; the listener ignores the id because there is only
        // this item.
        MenuItem[] items = new MenuItem[1];
        items[0] = new MenuItem();
        items[0].id = 0;
        items[0].iconResId = R.drawable.tx_ic_search_blue_u2;
        items[0].showAs = 2;

        setMenuItems(items, new BaseActivity.MenuClickListener() {
            @Override
            public void onMenuClick(int menuId, Object menuValue) {
                TXEEnrollRecordSearchActivity.launch(TXEEnrollRecordActivity.this);
            }
        });
    }

    public static class EnrollRecordTabsFragment extends BaseTabFragment {

        /**
         * One slot per page; createPage fills a slot once and returns the same instance on later
         * calls.
         */
        private Fragment[] tabs = new Fragment[5];
        /**
         * Read from the application context when the field is initialised, so it is available
         * before the fragment attaches; it is indexed by page, so the array needs at least five
         * entries in the same order as the statuses in createPage.
         */
        private String[] tabTitles = AppContextHolder.getInstance().getAppContext().getResources().getStringArray(R.array.txe_enroll_record_catogory);

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // A limit of 5 keeps every page alive once it is created, so switching tabs does not
            // destroy and reload the lists.
            viewPager.setOffscreenPageLimit(5);
        }

        @Override
        protected FragmentManager getPagerFragmentManager() {
            // The child manager nests the pages inside this fragment rather than the activity.
            return getChildFragmentManager();
        }

        @Override
        protected int getPageCount() {
            return 5;
        }

        @Override
        protected Fragment createPage(int index) {
            // Index order sets the tab order: waiting to enroll, waiting to pay, complete,
            // cancelled, then all; an index outside 0 to 4 falls through and fails on the array
            // access.
            switch (index) {
                case 0:
                    if (tabs[index] == null) {
                        tabs[index] = OrgEnrollRecordFragment.newInstance(TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_ENROLL.getValue());
                    }
                    break;
                case 1:
                    if (tabs[index] == null) {
                        tabs[index] = OrgEnrollRecordFragment.newInstance(TXErpModelConst.EnrollRecordStatus.STATUS_WAITING_PAY.getValue());
                    }
                    break;
                case 2:
                    if (tabs[index] == null) {
                        tabs[index] = OrgEnrollRecordFragment.newInstance(TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE.getValue());
                    }
                    break;
                case 3:
                    if (tabs[index] == null) {
                        tabs[index] = OrgEnrollRecordFragment.newInstance(TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_CANCEL.getValue());
                    }
                    break;
                case 4:
                    if (tabs[index] == null) {
                        tabs[index] = OrgEnrollRecordFragment.newInstance(TXErpModelConst.EnrollRecordStatus.STATUS_ALL.getValue());
                    }
                    break;
            }
            return tabs[index];
        }

        @Override
        protected CharSequence getPageTitle2(int index) {
            return tabTitles[index];
        }

        @Override
        protected View getTabView(int i) {
            // With five pages the single-tab case is not reached; index 0 gets the left-edge tab,
            // index 4 the right-edge tab, and indexes 1 to 3 the middle style.
            if (getPageCount() == 1) {
                return LayoutInflater.from(getActivity()).inflate(R.layout.txe_layout_tab_item_with_blue, null);
            }
            if (i == 0) {
                return LayoutInflater.from(getActivity()).inflate(R.layout.txe_layout_tab_item_left_with_blue, null);
            }
            if (i == getPageCount() - 1) {
                return LayoutInflater.from(getActivity()).inflate(R.layout.txe_layout_tab_item_right_with_blue, null);
            }
            return LayoutInflater.from(getActivity()).inflate(R.layout.txe_layout_tab_item_middle_with_blue, null);
        }
    }
}
