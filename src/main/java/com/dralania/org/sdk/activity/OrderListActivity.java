/*
 * Shows the user's orders in a four-tab pager, one tab per order status, with counts in three of
 * the tab titles. onCreate zeroes the counts, adds the pager fragment and requests the counts
 * through OrderCountApi, handing that fragment to OrderCountCallback. The pager builds each tab's
 * OrderListFragment the first time it is asked for it and reads the static tabCounts when it
 * builds the titles.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;

import com.dralania.org.sdk.R;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.OrderCountApi;
import unnamed.OrderCountCallback;
import unnamed.OrderListFragment;
import unnamed.PageDataListener;
import unnamed.SearchClickListener;
import unnamed.TabPagerFragment;

public class OrderListActivity extends BaseActivity {

    private static final String logTag = OrderListActivity.class.getSimpleName();

    // order counts shown in the tab titles
    private static int[] tabCounts = new int[4];

    /**
     * Gives the static pager fragment access to the counts. The array is static, so every instance
     * of the activity shares it.
     */
    public static int[] getTabCounts() {
        return tabCounts;
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, OrderListActivity.class);
    }

    @Override
    protected boolean setupLayout() {
        setContentView(R.layout.activity_order_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.order_list_title));
        // Clicking the search icon goes to a SearchClickListener holding this activity.
        setRightIcon(R.drawable.ic_search_white, new SearchClickListener(this));

        // Counts are reset on each creation, so the titles show 0 until the callback supplies real
        // numbers. Index 0 is left alone because the all tab's title has no count.
        tabCounts[1] = 0;
        tabCounts[2] = 0;
        tabCounts[3] = 0;

        OrderListPagerFragment fragment = new OrderListPagerFragment();
        // The fragment is added under the tag logTag.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.order_list_fl, fragment, logTag)
                .commitAllowingStateLoss();

        // The callback is given the fragment as well as the activity.
        OrderCountCallback callback = new OrderCountCallback(this, fragment);
        OrderCountApi.getOrderCounts(this, AccountManager2.getInstance().getToken(), callback);
    }

    /**
     * A pager of four order list pages, each built on first request. Its pages live in the child
     * fragment manager because the pager is itself a fragment.
     */
    public static class OrderListPagerFragment extends TabPagerFragment implements PageDataListener {

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // A limit of 4 keeps every tab's page alive once it has been created.
            pager.setOffscreenPageLimit(4);
        }

        @Override
        protected FragmentManager getPagerFragmentManager() {
            return getChildFragmentManager();
        }

        /**
         * Caches created pages so createPage returns the same instance for a given position.
         */
        private Fragment[] pages = new Fragment[4];

        @Override
        public void onPageData(int pageType, Object pageData) {

        }

        @Override
        protected int getPageCount() {
            return 4;
        }

        @Override
        protected Fragment createPage(int pos) {
            // Type codes by position are 0 to -2, 1 to 0, 2 to 10 and 3 to -1. getPageTitle names
            // these tabs all, wait pay, doing and wait comment.
            if (pages[pos] == null) {
                // order status filter for each tab
                Bundle args = new Bundle();
                switch (pos) {
                    case 0: {
                        args.putInt("type", -2);
                        break;
                    }
                    case 1: {
                        args.putInt("type", 0);
                        break;
                    }
                    case 2: {
                        args.putInt("type", 10);
                        break;
                    }
                    case 3: {
                        args.putInt("type", -1);
                        break;
                    }
                }

                OrderListFragment page = new OrderListFragment();
                page.setArguments(args);
                pages[pos] = page;
            }

            return pages[pos];
        }

        @Override
        protected CharSequence getPageTitle(int pos) {
            CharSequence title = "";
            // Tabs 1 to 3 format their count into an HTML string resource, which Html.fromHtml
            // turns into styled text; tab 0 ignores the count.
            int count = getTabCounts()[pos];
            Log.v(logTag, "get title for " + pos);

            switch (pos) {
                case 0: {
                    title = getString(R.string.order_list_all);
                    break;
                }
                case 1: {
                    title = Html.fromHtml(String.format(getString(R.string.order_list_wait_pay), count));
                    break;
                }
                case 2: {
                    title = Html.fromHtml(String.format(getString(R.string.order_list_doing), count));
                    break;
                }
                case 3: {
                    title = Html.fromHtml(String.format(getString(R.string.order_list_wait_comment), count));
                    break;
                }
            }
            return title;
        }
    }
}
