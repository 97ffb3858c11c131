/*
 * Shows a list of rows, optionally filtered by a search box, and returns the tapped row to the
 * caller as a result. initData reads the input from the intent extras and falls back to
 * getDefaultData. Subclasses start requests in createSearchCall and createLoadMoreCall and report
 * results through showResults and appendResults. Results that arrive while not searching are also
 * kept in allItems, so clearing the search shows them again without a request. keyword holds the
 * text last searched and appliedKeyword the text whose rows are shown, which getText passes to
 * highlighters.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单选记录页; D is the type of the input data, T of the rows.
 */
public abstract class SingleSelectActivity<D, T> extends BaseListActivity3<T> implements KeywordProvider {

    public D inputData;
    /**
     * Unfiltered rows, gathered by showResults and appendResults while not searching.
     */
    public List<T> allItems;
    protected String keyword = null;
    protected String appliedKeyword;
    /**
     * 已选择项
     */
    public List<T> selectedItems;
    private View clearButton, searchBar;
    private EditText searchEdit;
    public boolean searching;                     // 是否在搜索过程中（搜索结果中）
    public RequestHandle searchCall, moreCall;

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.tx_activity_single_select);
        return true;
    }

    @Override
    protected int getListId() {
        return R.id.tx_activity_single_select_list_lv;
    }

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            inputData = (D) getIntent().getExtras().getSerializable("intent.in.str.data");
        }
        // 允许子类构造参数
        if (inputData == null) {
            inputData = getDefaultData();
        }
        selectedItems = new ArrayList<>();
        allItems = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchBar = findViewById(R.id.tx_activity_single_select_search_ll);
        // Layouts without the search bar skip all search wiring; so do subclasses whose
        // hasSearchBar returns false, which also hide the bar.
        if (searchBar == null)
            return;

        if (!hasSearchBar()) {      // 不做搜索
            searchBar.setVisibility(View.GONE);
            return;
        }

        if (listView != null) {
            // Pull-to-refresh is turned off only on screens with a visible search bar.
            listView.setPullToRefreshEnabled(false);
            listView.setOnScrollListener(new SelectionListener() {
                @Override
                public void onSelected(int i) {

                }

                @Override
                public void onDeselected(int i) {
                    if (1 == i) {
                        if (searchEdit != null)
                            InputMethodUtils.hideSoftInput(searchEdit);
                    }
                }
            });
        }
        searchBar.setVisibility(View.VISIBLE);
        clearButton = searchBar.findViewById(R.id.tx_activity_single_select_clear_iv);
        if (clearButton != null) {
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEdit.setText("");
                }
            });
        }
        searchEdit = (EditText) searchBar.findViewById(R.id.tx_activity_single_select_search_et);
        if (searchEdit == null)
            return;

        searchEdit.setHint(getSearchHint());
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(
                    TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    InputMethodUtils.hideSoftInput(searchEdit);
                    String keyword = searchEdit.getText().toString();
                    // Blank input only closes the keyboard; the text watcher already restored the
                    // full list for it.
                    if (!TextUtils.isEmpty(keyword.trim())) {
                        search(keyword.trim());
                    }
                    handled = true;
                }
                return handled;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit searches at once, while empty or whitespace-only text calls
                // clearSearch to restore the unfiltered rows.
                if (s.length() <= 0) {
                    clearButton.setVisibility(View.GONE);
                    clearSearch();
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(s.toString().trim()))
                        search(s.toString().trim());
                    else
                        clearSearch();

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (searchCall != null) {
            searchCall.cancel();
            searchCall = null;
        }
        if (moreCall != null) {
            moreCall.cancel();
            moreCall = null;
        }
        super.onDestroy();
    }

    public boolean hasSearchBar() {
        return true;
    }

    /**
     * Leaves search mode, cancels both requests and shows allItems from memory, or an empty list
     * when no unfiltered rows were loaded.
     */
    public void clearSearch() {
        searching = false;
        keyword = null;
        appliedKeyword = null;
        if (searchCall != null) {
            searchCall.cancel();
            searchCall = null;
        }
        if (moreCall != null) {
            moreCall.cancel();
            moreCall = null;
        }

        if (allItems.size() == 0) {
            listView.clearData();
        } else {
            listView.setAllData(allItems);
        }
    }

    private void search(String key) {
        // searching is set before the request so showResults knows whether to replace allItems. A
        // null keyword from onRefresh leaves searching false, so the refreshed rows become the new
        // allItems.
        searching = key != null && !TextUtils.isEmpty(key.trim());
        keyword = key;
        if (searchCall != null) {
            searchCall.cancel();
            searchCall = null;
        }
        if (moreCall != null) {
            moreCall.cancel();
            moreCall = null;
        }
        searchCall = createSearchCall(key);
    }

    /**
     * The default returns null, so nothing is fetched until a subclass overrides this.
     */
    public RequestHandle createSearchCall(String keyword) {
        return null;
    }

    @CallSuper
    @Override
    public void onLoadMore(T last) {
        if (moreCall != null) {
            moreCall.cancel();
            moreCall = null;
        }
        moreCall = loadMore(last);
    }

    public RequestHandle loadMore(T last) {
        return createLoadMoreCall(last);
    }

    @Override
    public void onRefresh() {
        search(keyword);
    }

    public RequestHandle createLoadMoreCall(T last) {
        return null;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSearchKeyword() {
        return getKeyword();
    }

    public String getAppliedKeyword() {
        return appliedKeyword;
    }

    @Override
    public String getText() {
        return getAppliedKeyword();
    }

    public boolean isSearching() {
        return searching;
    }

    /**
     * Only unfiltered results replace allItems, and they are copied first. The bar follows
     * allItems rather than models, so a search with no hits keeps the bar visible as long as
     * unfiltered rows exist.
     */
    public void showResults(List<T> models) {
        if (!searching) {
            allItems.clear();
            if (models != null)
                allItems.addAll(new ArrayList<>(models));
        }

        if (searchBar != null) {
            if (allItems == null || allItems.isEmpty()) {
                searchBar.setVisibility(View.GONE);
            } else {
                searchBar.setVisibility(View.VISIBLE);
            }
        }
        // Records the keyword that the shown rows belong to; getText returns it.
        appliedKeyword = keyword;
        listView.setAllData(models);
    }

    public void appendResults(List<T> models) {
        // Pages loaded during a search are shown but are not added to allItems.
        if (!searching && models != null) {
            allItems.addAll(models);
        }
        listView.appendData(models);
    }

    public void showCourseTitle(final long code, final String message) {
        // During a search the rows are cleared before the error shows; otherwise the unfiltered
        // rows stay on screen.
        if (this.searching)
            listView.setAllData(null);
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.showLoadError(SingleSelectActivity.this, code, message);
            }
        });
    }

    /**
     * Shows a load-more error right away without clearing rows.
     */
    public void showCourseTitleAlt(long code, String message) {
        listView.showLoadMoreError(this, code, message);
    }

    public String getSearchHint() {
        return getString(R.string.tx_search);
    }

    @CallSuper
    @Override
    public void onItemClick(T model, View view) {
        // A row already in selectedItems is ignored. Any other row is returned under the output
        // extra and the screen closes, so rows must be Serializable or the cast throws.
        if (model != null && !selectedItems.contains(model)) {

            // Emptying the box first makes the watcher run clearSearch, which cancels pending
            // calls before the screen finishes.
            if (searching) {
                searchEdit.setText("");
                InputMethodUtils.hideSoftInput(searchEdit);
            }
            Intent data = new Intent();
            data.putExtra("intent.out.model.data", (Serializable) model);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Supplies inputData when the intent carries none.
     */
    public abstract D getDefaultData();
}
