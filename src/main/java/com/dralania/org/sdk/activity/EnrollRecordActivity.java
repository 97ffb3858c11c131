/*
 * Hosts the enrollment-record screen: a title and an always-shown search action handled by
 * SearchMenuListener, above a RecordPagerFragment placed in fragment_container. The pager supplies
 * four tabs, each an EnrollRecordFragment whose arguments carry a status_key equal to its tab
 * index (0 to 3). Pages are created lazily, cached in an array, and kept alive by the offscreen
 * limit.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;
import unnamed.BaseTabFragment2;
import unnamed.DebugConfig;
import unnamed.EnrollRecordFragment;
import unnamed.SearchMenuListener;

public class EnrollRecordActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, EnrollRecordActivity.class));
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_enroll_record);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragments();
    }

    /**
     * initToolbar runs before the early return, so the title and search action are set again even
     * when the pager fragment was restored.
     */
    private void initFragments() {
        initToolbar();
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        RecordPagerFragment fragment = new RecordPagerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The pager fragment is added only when none was restored into the container.
        transaction.add(R.id.fragment_container, fragment).commit();
    }

    protected void initToolbar() {
        setTitleText(getString(R.string.enroll_record));
        ActionItem[] centerActions = new ActionItem[1];
        centerActions[0] = new ActionItem();
        centerActions[0].id = 0;
        centerActions[0].iconResId = R.drawable.ic_search_white;
        centerActions[0].showAsAction = MenuItem.SHOW_AS_ACTION_ALWAYS;
        setActionItems(centerActions, new SearchMenuListener(this));
    }

    /**
     * Static and public so the fragment framework can re-create it with its no-argument
     * constructor.
     */
    public static class RecordPagerFragment extends BaseTabFragment2 {

        /**
         * One cached page per tab. A slot is filled on the first getPage call for that index and
         * reused afterwards.
         */
        private Fragment[] pages = new Fragment[4];

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // A limit of 4 covers all other pages of a four-page pager, so no tab is torn down
            // when it scrolls off screen.
            viewPager.setOffscreenPageLimit(4);
        }

        @Override
        protected FragmentManager getPagerFragmentManager() {
            // Pages are children of this fragment, so they are added and restored through its
            // child manager.
            return getChildFragmentManager();
        }

        @Override
        protected int getPageCount() {
            return 4;
        }

        @Override
        protected Fragment getPage(int index) {
            // A fresh bundle is built on every call but attached only when the slot is still
            // empty. An index outside 0 to 3 matches no case and throws at the array access below.
            Bundle bundle = new Bundle();
            switch (index) {
                case 0:
                    if (pages[index] == null) {
                        pages[index] = new EnrollRecordFragment();
                        bundle.putInt("status_key", 0);
                        pages[index].setArguments(bundle);
                    }
                    break;
                case 1:
                    if (pages[index] == null) {
                        pages[index] = new EnrollRecordFragment();
                        bundle.putInt("status_key", 1);
                        pages[index].setArguments(bundle);
                    }
                    break;
                case 2:
                    if (pages[index] == null) {
                        pages[index] = new EnrollRecordFragment();
                        bundle.putInt("status_key", 2);
                        pages[index].setArguments(bundle);
                    }
                    break;
                case 3:
                    if (pages[index] == null) {
                        pages[index] = new EnrollRecordFragment();
                        bundle.putInt("status_key", 3);
                        pages[index].setArguments(bundle);
                    }
                    break;
            }
            return pages[index];
        }

        @Override
        protected CharSequence getPageTitle(int index) {
            return ((DebugConfig.TitleProvider) null).getTitle(index);
        }
    }
}
