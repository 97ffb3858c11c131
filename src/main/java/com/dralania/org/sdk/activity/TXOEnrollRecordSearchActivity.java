/*
 * Hosts a search screen for enrollment records. The activity sets the search hint and supplies an
 * EnrollRecordSearchFragment with status_key 0. The fragment reuses EnrollRecordListFragment's
 * list and loading but skips the initial load. Nothing is fetched until a query is submitted
 * through the onSearch callback.
 */
package com.dralania.org.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralania.org.sdk.R;

import unnamed.BaseFragmentActivity;
import unnamed.EnrollRecordListFragment;

public class TXOEnrollRecordSearchActivity extends BaseFragmentActivity {

    private static final String tag = TXOEnrollRecordSearchActivity.class.getSimpleName();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TXOEnrollRecordSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setSearchHint(this.getString(R.string.enroll_record_search_tips));
    }

    @Override
    protected String getTag() {
        return tag;
    }

    @Override
    protected Fragment createFragment() {
        Fragment fragment = new EnrollRecordSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status_key", 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class EnrollRecordSearchFragment extends EnrollRecordListFragment implements BaseFragmentActivity.SearchListener {

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_enroll_record_list_for_search, null);
        }

        @Override
        protected int getListViewId() {
            return R.id.txo_fragment_enroll_record_list_search_lv;
        }

        /**
         * Cancel and text changes do nothing, so only a submitted query starts a search.
         */
        @Override
        public void onSearchCancel() {
        }

        /**
         * Returning false keeps the list empty until onSearch runs.
         */
        @Override
        protected boolean shouldLoadOnCreate() {
            return false;
        }

        /**
         * Empty results are reported through the adapter's no-data state.
         */
        @Override
        protected void showEmpty() {
            adapter.noDataChanged();
        }

        @Override
        public void onSearchTextChanged(String text) {
        }

        /**
         * The keyword is stored before loading. The old rows are cleared and the adapter shows
         * loading before the request starts. The keyboard is hidden through the host activity,
         * which must be a BaseFragmentActivity or the cast fails.
         */
        @Override
        public void onSearch(String query) {
            this.keyword = query;
            listView.clear();
            adapter.setIsLoading();
            ((BaseFragmentActivity) this.getActivity()).hideKeyboard();
            loadData(this.keyword);
        }
    }
}
