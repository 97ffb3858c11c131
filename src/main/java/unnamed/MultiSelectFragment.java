/*
 * Fragment form of the same multi-select screen: a paged list with an optional search box and a
 * strip of chosen labels with a confirm text. initData reads the starting items from the fragment
 * arguments. onViewCreated wires the views and then treats those items as selected or excluded by
 * isSelectionMode, which is false unless overridden. Typing runs createSearchRequest, and clearing
 * the text resets the search state and cancels both held requests. Selected items are kept in
 * selectedItems and in the strip's adapter, and adding or removing one updates both and the
 * matching row of hasData.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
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

public abstract class MultiSelectFragment<T> extends BaseListFragment3<T> implements KeywordProvider {

    private RecyclerView recyclerView;
    private View clearButton;
    private TextView countText;

    private View searchLayout;
    private EditText searchEditText;

    /**
     * Items from the arguments under intent.in.str.data; never null after initData.
     */
    public List<T> initialData;
    /**
     * Unfiltered items that resetSearch shows again; if the list is empty, resetSearch refreshes
     * instead.
     */
    public List<T> allItems;
    /**
     * Mirrors the strip adapter's list; contains and remove go by equals.
     */
    public List<T> selectedItems;
    public List<T> excludedItems;

    /**
     * Returned by getKeyword and getText; resetSearch clears it.
     */
    protected String resultKeyword;
    protected String keyword = null; // this keyword store inputText
    public boolean searching; // this key is for searching
    public RequestHandle pendingSearch; // this request should be cancelled when onDestroy
    public RequestHandle pendingLoad; // this request is same as pendingSearch

    private SelectedAdapter selectedAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.tx_fragment_multi_select;
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_fragment_multi_select_list_lv;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // The argument is cast without a check, so the caller must supply a Serializable List
            // of T; missing arguments leave the empty list below.
            initialData = (List<T>) getArguments().getSerializable("intent.in.str.data");
        }
        if (initialData == null) {
            initialData = new ArrayList<>();
        }
        // These lists are made fresh here; onViewCreated's last step and the selection methods
        // rely on them being non-null.
        excludedItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        allItems = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchLayout = view.findViewById(R.id.tx_fragment_multi_select_search_ll);
        if (searchLayout != null) {
            if (!isSearchEnabled()) { // no search => no search box
                searchLayout.setVisibility(View.GONE);
            } else {
                // hasData is the list view here. With search on, pull-to-refresh is turned off,
                // and the keyboard is hidden when the listener reports position 1 deselected.
                if (hasData != null) {
                    hasData.setPullToRefreshEnabled(false);
                    hasData.setOnScrollListener(new SelectionListener() {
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
                clearButton = searchLayout.findViewById(R.id.tx_fragment_multi_select_clear_iv);
                if (clearButton != null) {
                    clearButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empty text reaches the watcher below, which hides this button and
                            // calls resetSearch.
                            searchEditText.setText("");
                        }
                    });
                }
                searchEditText = (EditText) searchLayout.findViewById(R.id.tx_fragment_multi_select_search_et);
                if (searchEditText != null) {
                    searchEditText.setHint(getSearchHint());
                    searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (EditorInfo.IME_ACTION_SEARCH == actionId) { // 搜索按键action
                                InputMethodUtils.hideSoftInput(searchEditText);
                                String str = searchEditText.getText().toString();
                                // Blank input is not searched, but the search key is still
                                // consumed; other actions return false.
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
                            // Example: "  " shows the clear button but trims to empty, so
                            // resetSearch runs; " ab " starts a search for "ab".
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

        // Without this container, selectedAdapter stays null and the selection methods do nothing.
        View container = view.findViewById(R.id.tx_layout_multi_select_container);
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

        // Runs after the adapter exists, so setSelectedItems can fill the strip.
        if (isSelectionMode()) {
            setSelectedItems(initialData);
        } else {
            setExcludedItems(initialData);
        }
    }

    @Override
    public void onDestroyView() {
        // Requests are tied to the view's lifetime, so both are cancelled when the view is torn
        // down, before the base teardown.
        if (pendingSearch != null) {
            pendingSearch.cancel();
            pendingSearch = null;
        }
        if (pendingLoad != null) {
            pendingLoad.cancel();
            pendingLoad = null;
        }
        super.onDestroyView();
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
        // An empty allItems makes hasData refresh; otherwise those items are shown with no
        // request.
        if (allItems.size() == 0) {
            hasData.refresh();
        } else {
            hasData.setAllData(allItems);
        }
    }

    /**
     * start a search, set keyword and create search request
     *
     * @param keyword
     */
    private void startSearch(String keyword) {
        // searching is true only for a non-blank keyword; a null keyword from onRefresh after a
        // reset gives a plain load.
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
        pendingSearch = createSearchRequest(keyword);
    }

    public RequestHandle createSearchRequest(String keyword) {
        return null;
    }

    @Override
    @CallSuper
    public void onLoadMore(T lastItem) {
        // At most one page load is held: the older one is cancelled first.
        if (pendingLoad != null) {
            pendingLoad.cancel();
            pendingLoad = null;
        }
        pendingLoad = createLoadRequest(lastItem);
    }

    @Override
    public void onRefresh() {
        // A refresh reruns the current keyword, or loads with null after a reset.
        startSearch(keyword);
    }

    public RequestHandle createLoadRequest(T lastItem) {
        // By default no page request is held.
        return null;
    }

    public String getKeyword() {
        // Returns resultKeyword, not the text being typed.
        return resultKeyword;
    }

    @Override
    public String getText() {
        return getKeyword();
    }

    public boolean isSearching() {
        return searching;
    } // return true if it is a search

    public String getConfirmText() {
        return getString(R.string.tx_confirm);
    }

    /**
     * Example: 3 gives the tx_confirm_count text with the confirm text and 3; 0 gives the plain
     * confirm text.
     */
    private void updateCount(int count) {
        if (countText != null) {
            if (count > 0) {
                countText.setText(String.format(getString(R.string.tx_confirm_count), getConfirmText(), count));
            } else {
                countText.setText(getConfirmText());
            }
        }
    }

    /**
     * Text of each label in the strip.
     */
    public abstract String getItemLabel(T item);

    public abstract void confirmSelection();

    /**
     * False by default, so the argument items become excluded ones unless a subclass returns true.
     */
    protected boolean isSelectionMode() {
        return false;
    }

    public String getSearchHint() {
        return getString(R.string.tx_search);
    }

    /**
     * The items that can never be selected
     */
    public void setExcludedItems(List<T> items) {
        // A null list leaves the current exclusions as they are.
        if (items != null) {
            excludedItems.clear();
            excludedItems.addAll(new ArrayList<>(items));
            hasData.notifyDataSetChanged();
        }
    }

    /**
     * The items which should be selected
     */
    public void setSelectedItems(List<T> items) {
        // The strip and selectedItems each take their own copy; this does nothing without the
        // strip container.
        if (selectedAdapter != null && items != null) {
            selectedAdapter.setItems(items);
            selectedItems.clear();
            selectedItems.addAll(new ArrayList<>(items));
            hasData.notifyDataSetChanged();
        }
    }

    /**
     * No duplicate check; notifyItemChanged redraws the item's row in the main list.
     */
    public void addSelected(T item) {
        if (selectedAdapter != null) {
            selectedAdapter.addItem(item);
            selectedItems.add(item);
            hasData.notifyItemChanged(item);
        }
    }

    /**
     * Both lists drop only the first element equal to the item.
     */
    public void removeSelected(T item) {
        if (selectedAdapter != null) {
            selectedAdapter.removeItem(item);
            selectedItems.remove(item);
            hasData.notifyItemChanged(item);
        }
    }

    @Override
    @CallSuper
    public void onItemClick(T item, View view) {
        // Null or excluded items are ignored; otherwise the tap toggles selection.
        if (item != null && !excludedItems.contains(item)) {
            if (selectedItems.contains(item)) {
                this.removeSelected(item);
            } else {
                this.addSelected(item);
            }
            // Emptying the box fires the watcher, which calls resetSearch; the keyboard then
            // reopens.
            if (searching) {
                searchEditText.setText("");
                InputMethodUtils.showSoftInput(searchEditText);
            }
        }
    }

    /**
     * Adapter for the chosen-item strip; add and remove refresh the count through updateCount.
     */
    class SelectedAdapter extends RecyclerView.Adapter<LabelHolder> {

        private List<T> items;

        public SelectedAdapter() {
            super();
            items = new ArrayList<>();
        }

        public void setItems(List<T> items) {
            // Copies the list, so the strip does not share it with the caller.
            this.items = new ArrayList<>(items);
            this.notifyDataSetChanged();
        }

        private void addItem(T item) {
            this.items.add(item);
            // Example: with two items, adding one inserts position 2 and scrolls there.
            this.notifyItemInserted(this.items.size() - 1);
            updateCount(this.items.size());
            if (recyclerView != null) {
                recyclerView.scrollToPosition(this.items.size() - 1);
            }
        }

        private void removeItem(T item) {
            // Example: removing b from a, b, c notifies index 1 and sets the count to 2; an absent
            // item is ignored.
            int index = items.indexOf(item);
            if (index >= 0) {
                this.items.remove(index);
                this.notifyItemRemoved(index);
                updateCount(items.size());
            }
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
                // attachToRoot is false because RecyclerView attaches holder views; a null parent
                // gives a null holder.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tx_layout_label_blue_u3, viewGroup, false);
                if (view != null) {
                    holder = new LabelHolder(view);
                }
            }
            return holder;
        }

        public void bindLabel(final LabelHolder holder, int position) {
            holder.labelText.setText(getItemLabel(items.get(position)));
            // Captured at bind time; tapping the label unselects the item through removeSelected.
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
