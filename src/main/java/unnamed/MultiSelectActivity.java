/*
 * Base screen for picking several items from a paged list, with an optional search box above it
 * and a strip of chosen labels with a confirm text below. initData reads the starting items from
 * the intent, and onCreate wires the views and then treats those items as either already selected
 * or excluded, depending on isSelectionMode. Typing starts a search through createSearchRequest,
 * and clearing the text brings back the cached unfiltered items. Subclasses hand pages back
 * through updateResults, appendResults and the two error methods. Each selected item lives both in
 * selectedItems and in the strip's adapter, and every add or remove updates both and the matching
 * row of the main list.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.R;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiSelectActivity<T> extends BaseListActivity3<T> implements KeywordProvider {

    private RecyclerView recyclerView;
    private View clearButton;
    private TextView countText;

    private View searchLayout;
    private EditText searchEditText;

    /**
     * Items passed in under intent.in.str.data; never null after initData. On creation they become
     * either the selected items or the excluded items.
     */
    public List<T> initialData;
    /**
     * Copy of the unfiltered results, filled only while not searching, so resetSearch can show
     * them again without a new request.
     */
    public List<T> allItems;
    /**
     * Kept in step with the strip adapter's own list. Membership is tested with equals, so
     * toggling an item depends on how T defines equals.
     */
    public List<T> selectedItems;
    /**
     * Items that onItemClick ignores, compared with equals.
     */
    public List<T> excludedItems;

    /**
     * Keyword of the results now on screen. It is set only when updateResults runs, so it lags
     * keyword while a search is still loading.
     */
    protected String resultKeyword;
    protected String keyword = null; // this keyword store inputText
    public boolean searching; // this key is for searching
    public RequestHandle pendingSearch; // this request should be cancelled when onDestroy
    public RequestHandle pendingLoad; // this request is same as pendingSearch

    private SelectedAdapter selectedAdapter;

    @Override
    protected int getListViewId() {
        return R.id.tx_activity_multi_select_list_lv;
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.tx_activity_multi_select);
        return true;
    }

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            // The extra is cast without a check, so the sender must put a Serializable List of T
            // there; a missing bundle or key leaves the empty list below.
            initialData = (List<T>) getIntent().getExtras().getSerializable("intent.in.str.data");
        }
        if (initialData == null) {
            initialData = new ArrayList<>();
        }
        // These lists are made fresh on each call; the closing step of onCreate and every
        // selection method rely on them being non-null.
        excludedItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        allItems = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchLayout = findViewById(R.id.tx_activity_multi_select_search_ll);
        if (searchLayout != null) {
            if (!isSearchEnabled()) { // no search => no search box
                searchLayout.setVisibility(View.GONE);
            } else {
                // With search on, pull-to-refresh is turned off, and the keyboard is hidden when
                // the listener reports position 1 deselected.
                if (listView != null) {
                    listView.setPullToRefreshEnabled(false);
                    listView.setOnScrollListener(new SelectionListener() {
                        @Override
                        public void onSelected(int position) {

                        }

                        @Override
                        public void onDeselected(int position) {
                            if (1 == position && searchEditText != null) {
                                InputMethodUtils.hideSoftInput(searchEditText);
                            }
                        }
                    });
                }

                searchLayout.setVisibility(View.VISIBLE);
                clearButton = searchLayout.findViewById(R.id.tx_activity_multi_select_clear_iv);
                if (clearButton != null) {
                    clearButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting empty text goes through the text watcher below, which hides
                            // this button and calls resetSearch.
                            searchEditText.setText("");
                        }
                    });
                }
                searchEditText = (EditText) searchLayout.findViewById(R.id.tx_activity_multi_select_search_et);
                if (searchEditText != null) {
                    searchEditText.setHint(getSearchHint());
                    searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (EditorInfo.IME_ACTION_SEARCH == actionId) { // 搜索按键action
                                InputMethodUtils.hideSoftInput(searchEditText);
                                String str = searchEditText.getText().toString();
                                // Blank input is not searched, but the key is still consumed by
                                // returning true; other actions return false and go on to default
                                // handling.
                                if (!TextUtils.isEmpty(str.trim())) {
                                    startSearch(str.trim());
                                }
                                return true;
                            }
                            return false;
                        }
                    });

                    searchEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Example: text "  " has length 2, so the clear button shows, but it
                            // trims to empty and resetSearch runs; " ab " starts a search for
                            // "ab". Each edit starts a new search, which cancels the requests held
                            // before it.
                            if (s.length() <= 0) {
                                clearButton.setVisibility(View.GONE);
                                resetSearch();
                            } else {
                                clearButton.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(s.toString().trim())) {
                                    startSearch(s.toString().trim());
                                } else {
                                    resetSearch();
                                }
                            }
                        }
                    });
                }
            }
        }

        // The strip and the confirm text exist only in layouts that have this container. Without
        // it, selectedAdapter stays null and the selection methods do nothing.
        View container = findViewById(R.id.tx_layout_multi_select_container);
        if (container != null) {
            recyclerView = (RecyclerView) container.findViewById(R.id.tx_layout_multi_select_container_rv);
            selectedAdapter = new SelectedAdapter();
            recyclerView.setAdapter(selectedAdapter);

            countText = (TextView) container.findViewById(R.id.tx_layout_multi_select_container_tv);
            countText.setText(getConfirmText());
            countText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmSelection();
                }
            });

        }

        // Runs last, after the adapter exists, so that setSelectedItems can fill the strip. By
        // default isSelectionMode is false, so the intent items become excluded ones.
        if (isSelectionMode()) {
            setSelectedItems(initialData);
        } else {
            setExcludedItems(initialData);
        }
    }

    @Override
    protected void onDestroy() {
        // Both handles are cancelled and dropped before the base teardown, so no pending request
        // is left held once the screen is destroyed.
        if (pendingSearch != null) {
            pendingSearch.cancel();
            pendingSearch = null;
        }
        if (pendingLoad != null) {
            pendingLoad.cancel();
            pendingLoad = null;
        }
        super.onDestroy();
    }

    public boolean isSearchEnabled() {
        return true;
    }

    /**
     * clear search stuff, reset keywords, cancel pending requests and restore the unfiltered data
     */
    public void resetSearch() {
        searching = false;
        keyword = null;
        resultKeyword = null;
        if (pendingSearch != null) {
            pendingSearch.cancel();
            pendingSearch = null;
        }
        if (pendingLoad != null) {
            pendingLoad.cancel();
            pendingLoad = null;
        }
        // An empty cache means no unfiltered page has been stored yet, so the list refreshes;
        // otherwise the cached items are shown again with no request.
        if (allItems.size() == 0) {
            listView.refresh();
        } else {
            listView.setAllData(allItems);
        }
    }

    /**
     * start a search, set keyword and create search request
     *
     * @param keyword
     */
    private void startSearch(String keyword) {
        // searching is true only for a non-blank keyword. onRefresh after resetSearch passes null,
        // which gives a plain load with searching false.
        searching = keyword != null && !TextUtils.isEmpty(keyword.trim());
        this.keyword = keyword;
        if (pendingSearch != null) {
            pendingSearch.cancel();
            pendingSearch = null;
        }
        if (pendingLoad != null) {
            pendingLoad.cancel();
            pendingLoad = null;
        }
        // The default createSearchRequest returns null, so unless a subclass overrides it, no
        // request is held.
        pendingSearch = createSearchRequest(keyword);
    }

    public RequestHandle createSearchRequest(String keyword) {
        return null;
    }

    @Override
    @CallSuper
    public void onLoadMore(T lastItem) {
        // The earlier page request is cancelled before the new one is stored, so at most one page
        // load is held at a time.
        if (pendingLoad != null) {
            pendingLoad.cancel();
            pendingLoad = null;
        }
        pendingLoad = createLoadRequest(lastItem);
    }

    @Override
    public void onRefresh() {
        // A refresh reruns the current keyword: null gives the unfiltered first page, and a set
        // keyword repeats that search.
        startSearch(keyword);
    }

    public RequestHandle createLoadRequest(T lastItem) {
        return createCourseDataHolder(lastItem);
    }

    /** The request of the page after lastItem, under the name some screens give it. */
    public RequestHandle createCourseDataHolder(T lastItem) {
        return null;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getResultKeyword() {
        return resultKeyword;
    }

    @Override
    public String getText() {
        // The KeywordProvider text is the keyword of the results shown, not the text being typed.
        return getResultKeyword();
    }

    public boolean isSearching() {
        return searching;
    } // return true if it is a search

    public void updateResults(List<T> results) {
        // Only unfiltered results replace the cache. Search results are shown but never stored in
        // allItems.
        if (!searching) {
            // add to allItems
            allItems.clear();
            if (results != null) {
                allItems.addAll(new ArrayList<>(results));
            }
        }
        // Visibility follows the cache, not the shown results. An empty search result keeps the
        // box on screen while the cache has items, but an empty unfiltered load hides it.
        if (searchLayout != null) {
            if (allItems == null || allItems.isEmpty()) {
                searchLayout.setVisibility(View.GONE);
            } else {
                searchLayout.setVisibility(View.VISIBLE);
            }
        }
        resultKeyword = keyword; // update resultKeyword after search result is loaded
        listView.setAllData(results);
    }

    public void appendResults(List<T> results) {
        // Later pages join the cache only outside a search, which matches updateResults.
        if (!searching) {
            if (results != null) {
                allItems.addAll(new ArrayList<>(results));
            }
        }
        listView.appendData(results);
    }

    public void postItemEvent(final long type, final String extra) {
        // A failed search clears the shown list, so hits for an earlier keyword do not stay
        // visible. The error is posted to run on a later pass of the list view's message queue.
        if (searching) {
            listView.setAllData(null);
        }
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.showRefreshError(MultiSelectActivity.this, type, extra);
            }
        });
    }

    public void notifyItemEvent(final long type, final String extra) {
        // A failed next page keeps the rows already shown and only reports the error.
        listView.showLoadMoreError(this, type, extra);
    }

    public String getConfirmText() {
        return getString(R.string.tx_confirm);
    }

    /**
     * Example: with 3 selected, the text is built from tx_confirm_count with getConfirmText() and
     * 3; with 0 it falls back to the plain confirm text.
     */
    private void getTabView(int count) {
        if (countText != null) {
            if (count > 0) {
                countText.setText(String.format(getString(R.string.tx_confirm_count), getConfirmText(), count));
            } else {
                countText.setText(getConfirmText());
            }
        }
    }

    /**
     * Refills initialData in place and applies it again as selected or excluded items. Nothing
     * happens if initData has not run yet.
     */
    protected void setInitialData(List<T> data) {
        if (initialData != null) {
            initialData.clear();
            if (data != null) {
                initialData.addAll(new ArrayList<>(data));
            }
            if (isSelectionMode()) {
                setSelectedItems(initialData);
            } else {
                setExcludedItems(initialData);
            }
        }
    }

    /** Label of item in the strip of selected items; getItemTitle unless a subclass says else. */
    public String getItemLabel(T item) {
        return getItemTitle(item);
    }

    /**
     * A null item gives an empty label; any other item uses its toString.
     */
    public String getItemTitle(T item) {
        return item == null ? "" : String.valueOf(item);
    }

    /**
     * Called from the click listener on the confirm text.
     */
    public abstract void confirmSelection();

    /**
     * Decides what initialData means at start: selected items when true, excluded items when
     * false.
     */
    protected boolean isSelectionMode() {
        return isMultiSelect();
    }

    /** True when initialData holds the items chosen before, shown selected. */
    protected boolean isMultiSelect() {
        return false;
    }

    public String getSearchHint() {
        return getString(R.string.tx_search);
    }

    /**
     * The items that can never be selected
     */
    public void setExcludedItems(List<T> items) {
        // A null list leaves the current exclusions as they are; otherwise they are replaced by a
        // copy and the rows are redrawn.
        if (items != null) {
            excludedItems.clear();
            excludedItems.addAll(new ArrayList<>(items));
            listView.notifyDataSetChanged();
        }
    }

    /**
     * The items which should be selected
     */
    public void setSelectedItems(List<T> items) {
        // The strip and selectedItems each get their own copy, so later changes to the argument
        // list do not reach either of them.
        if (selectedAdapter != null && items != null) {
            selectedAdapter.setItems(items);
            selectedItems.clear();
            selectedItems.addAll(new ArrayList<>(items));
            listView.notifyDataSetChanged();
        }
    }

    /**
     * Appends with no duplicate check; onItemClick calls this only for items that are not yet
     * selected.
     */
    public void addSelected(T item) {
        if (selectedAdapter != null) {
            selectedAdapter.addItem(item);
            selectedItems.add(item);
            listView.updateItem(item);
        }
    }

    /**
     * List.remove(Object) drops the first equal element, and the strip removes by indexOf, which
     * is likewise the first match.
     */
    public void removeSelected(T item) {
        if (selectedAdapter != null) {
            selectedAdapter.removeItem(item);
            selectedItems.remove(item);
            listView.updateItem(item);
        }
    }

    /**
     * Same steps as setSelectedItems: the strip and selectedItems are replaced by copies, and
     * every row is redrawn.
     */
    public void replaceSelected(List<T> items) {
        if (selectedAdapter != null && items != null) {
            selectedAdapter.setItems(items);
            selectedItems.clear();
            selectedItems.addAll(new ArrayList<>(items));
            listView.notifyDataSetChanged();
        }
    }

    public void clearSelected() {
        if (selectedAdapter != null) {
            selectedAdapter.clearItems();
            selectedItems.clear();
            listView.notifyDataSetChanged();
        }
    }


    @Override
    @CallSuper
    public void onItemClick(T item, View view) {
        // Taps on null or excluded items are ignored; any other tap toggles the item's selection.
        if (item != null && !excludedItems.contains(item)) {
            if (selectedItems.contains(item)) {
                this.removeSelected(item);
            } else {
                this.addSelected(item);
            }
            // During a search, emptying the box fires the text watcher, which calls resetSearch
            // and brings back the full list. The keyboard then reopens for the next query.
            if (searching) {
                searchEditText.setText("");
                InputMethodUtils.showSoftInput(searchEditText);
            }
        }
    }

    /**
     * Adapter for the strip of chosen items. Every change also refreshes the count text through
     * getTabView.
     */
    class SelectedAdapter extends RecyclerView.Adapter<LabelHolder> {

        private List<T> items;

        public SelectedAdapter() {
            super();
            items = new ArrayList<>();
        }

        public void setItems(List<T> items) {
            // Copies the argument, so the strip does not share its list with the caller.
            this.items = new ArrayList<>(items);
            this.notifyDataSetChanged();
            getTabView(this.items.size());
        }

        private void addItem(T item) {
            this.items.add(item);
            // Example: adding to a strip of two gives size 3, so position 2 is inserted and the
            // strip scrolls to show it.
            this.notifyItemInserted(this.items.size() - 1);
            getTabView(this.items.size());
            if (recyclerView != null) {
                recyclerView.scrollToPosition(this.items.size() - 1);
            }
        }

        private void removeItem(T item) {
            // Example: items a, b, c; removing b finds index 1, notifies position 1 and sets the
            // count to 2. An item that is not in the strip is ignored.
            int index = items.indexOf(item);
            if (index >= 0) {
                this.items.remove(index);
                this.notifyItemRemoved(index);
                getTabView(items.size());
            }
        }

        private void clearItems() {
            this.items.clear();
            this.notifyDataSetChanged();
            getTabView(this.items.size());
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        private T getItem(final int position) {
            // A position past the end gives null instead of throwing.
            if (position >= getItemCount()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createLabelHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(LabelHolder holder, int position) {
            bindLabel(holder, position);
        }

        public LabelHolder createLabelHolder(ViewGroup viewGroup, int viewType) {
            LabelHolder holder = null;
            if (viewGroup != null) {
                // Inflated with attachToRoot false, since RecyclerView attaches holder views
                // itself. A null parent yields a null holder.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tx_layout_label_blue_u3, viewGroup, false);
                if (view != null) {
                    holder = new LabelHolder(view);
                }
            }
            return holder;
        }

        public void bindLabel(final LabelHolder holder, int position) {
            holder.labelText.setText(getItemLabel(items.get(position)));
            // The item is captured at bind time. Tapping the label unselects it through
            // removeSelected, which also updates the row in the main list.
            final T item = getItem(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeSelected(item);
                }
            });
        }

    }

    /**
     * Holds the text view of one label in the strip.
     */
    class LabelHolder extends RecyclerView.ViewHolder {

        TextView labelText;

        public LabelHolder(View itemView) {
            super(itemView);
            labelText = (TextView) itemView.findViewById(R.id.tx_label_text);
        }
    }

}
