/*
 * Hosts one of three search fragments under a shared top search bar. The fragment is chosen by the
 * `TYPE_SEARCH_KEY` extra that `start` sets. Text changes and taps on the delete, option and
 * confirm views go to helper classes built with this activity. Those helpers read its private
 * state through the static accessors, including the search-mode flag and the fragment's
 * `SearchCallback`. The keyboard is requested by a task posted 300 ms after the views are wired.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;
import unnamed.SearchDeleteListener;
import unnamed.SearchOptionListener;
import unnamed.SearchConfirmListener;
import unnamed.SearchTextWatcher;
import unnamed.ShowKeyboardTask;
import unnamed.EnrollRecordFragment;
import unnamed.OrderSearchFragment;
import unnamed.SimpleCourseSearchFragment;

public class SearchActivity extends BaseActivity {

    private View topSearchLayout;
    private EditText searchContent;
    private ImageView deleteIcon;
    private TextView optionText;
    private TextView confirmText;
    private Fragment currentFragment;
    /**
     * Starts false. It is changed only through `setSearchMode` and read through `isSearchMode`.
     */
    private boolean searchMode = false;
    /**
     * Holds the current fragment, seen through the `SearchCallback` interface. It stays null when
     * the type is unknown or the fragment does not implement the interface.
     */
    private SearchCallback callback;

    public static EditText getSearchContent(SearchActivity searchActivity) {
        return searchActivity.searchContent;
    }

    public static boolean setSearchMode(SearchActivity searchActivity, boolean searchMode) {
        searchActivity.searchMode = searchMode;
        return searchMode;
    }

    public static boolean isSearchMode(SearchActivity searchActivity) {
        return searchActivity.searchMode;
    }

    public static SearchCallback getCallback(SearchActivity searchActivity) {
        return searchActivity.callback;
    }

    public static ImageView getDeleteIcon(SearchActivity searchActivity) {
        return searchActivity.deleteIcon;
    }

    public static TextView getOptionText(SearchActivity searchActivity) {
        return searchActivity.optionText;
    }

    /**
     * Created at field initialization, before `onCreate`, and attached to the search box in
     * `initViews`.
     */
    TextWatcher searchWatcher = new SearchTextWatcher(this);

    /**
     * The type must be -1, -2 or -3 to show a fragment. Any other value leaves the container
     * empty.
     */
    public static void start(Context c, int type) {
        Intent intent = new Intent(c, SearchActivity.class);
        intent.putExtra("TYPE_SEARCH_KEY", type);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.activity_search);
        return true;
    }

    private void initFragment() {
        // `initViews` runs first because each case below sets a hint on `searchContent`.
        initViews();

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            int type = bundle.getInt("TYPE_SEARCH_KEY");
            // Each case sets its own hint. -1 is order search with no arguments. -2 is enroll
            // records with `status_key` 0. -3 is simple course search with `course_type` -1.
            switch (type) {
                case -1:
                    searchContent.setHint(getString(R.string.order_search_top_search_hint2));
                    currentFragment = new OrderSearchFragment();
                    break;

                case -2:
                    searchContent.setHint(getString(R.string.enroll_record_top_search_hint));
                    currentFragment = new EnrollRecordFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("status_key", 0);
                    currentFragment.setArguments(bundle2);
                    break;

                case -3:
                    searchContent.setHint(getString(R.string.simple_course_top_search_hint));
                    currentFragment = new SimpleCourseSearchFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("course_type", -1);
                    currentFragment.setArguments(bundle3);
                    break;
            }

            // The fragment is attached only if it implements `SearchCallback`, so callback and the
            // shown fragment always belong together.
            if (null != currentFragment &&
                    currentFragment instanceof SearchCallback) {
                callback = (SearchCallback) currentFragment;
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, currentFragment)
                        .commit();
            }

        }

    }

    private void initViews() {
        topSearchLayout = findViewById(R.id.top_search_layout);
        searchContent = (EditText) topSearchLayout.findViewById(R.id.top_search_content_et);
        deleteIcon = (ImageView) topSearchLayout.findViewById(R.id.top_search_del_iv);
        optionText = (TextView) topSearchLayout.findViewById(R.id.top_search_option_tv);
        confirmText = (TextView) topSearchLayout.findViewById(R.id.top_search_confirm_tv);

        searchContent.addTextChangedListener(searchWatcher);
        deleteIcon.setOnClickListener(new SearchDeleteListener(this));
        optionText.setOnClickListener(new SearchOptionListener(this));
        confirmText.setOnClickListener(new SearchConfirmListener(this));

        // The 300 ms delay posts the keyboard task after the current setup work on the main thread
        // has finished.
        new Handler().postDelayed(new ShowKeyboardTask(this), 300);
    }

    public void showConfirm() {
        confirmText.setVisibility(View.VISIBLE);
    }

    public void hideConfirm() {
        // GONE rather than INVISIBLE, so the hidden confirm view takes no room in the search bar.
        confirmText.setVisibility(View.GONE);
    }

    /**
     * Contract a search fragment must implement to be attached here. Both methods take any number
     * of untyped results.
     */
    public interface SearchCallback {

        public boolean isHandled(Object... results);

        public void onResult(Object... results);
    }
}
