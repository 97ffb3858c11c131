package com.baijiahulian.tianxiao.views.listview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.Cell;
import unnamed.CellFactory;
import unnamed.EmptyViewListener;
import unnamed.HeaderViewListener;
import unnamed.ItemClickListener;
import unnamed.ItemLongClickListener;
import unnamed.ItemViewTypeProvider;
import unnamed.LoadMoreListener;
import unnamed.RefreshListener;
import unnamed.RetryListener;
import unnamed.SelectionListener;
import unnamed.ViewCell;

/**
 * List of cells over a RecyclerView, with pull to refresh, load more at the end, an optional
 * header, and the empty and error views. Cells come from the CellFactory: a cell's getCount2 is
 * its layout, attachView gets the inflated view, and bindData gets the item with a flag telling
 * whether it is the last one. The header, empty and error layouts can be given in XML as the
 * headerLayout, emptyLayout and errorLayout attributes; without them plain texts are shown.
 */
public class TXListView<T> extends FrameLayout {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final FrameLayout stateContainer;
    private final TextView sectionHeaderView;
    private final Adapter adapter = new Adapter();
    private final List<T> data = new ArrayList<>();

    private int headerLayout;
    private int emptyLayout;
    private int errorLayout;
    private View headerView;

    private CellFactory<T> cellFactory;
    private ItemViewTypeProvider<T> viewTypeProvider;
    private ItemClickListener<T> itemClickListener;
    private ItemLongClickListener<T> itemLongClickListener;
    private LoadMoreListener<T> loadMoreListener;
    private RefreshListener refreshListener;
    private EmptyViewListener emptyViewListener;
    private RetryListener retryListener;
    private HeaderViewListener headerViewListener;
    private SelectionListener selectionListener;
    private ViewCell<T> sectionHeaderCell;

    private boolean loadMoreEnabled = true;
    /**
     * True while the refresh listener's own call runs: a page set then is a cached copy shown
     * ahead of the answer still to come, and asks for no next page until the answer is set.
     */
    private boolean refreshCalling;
    private boolean loadingMore;
    private boolean hasMore = true;
    private String footerText;
    private int selectedPosition = -1;

    public TXListView(Context context) {
        this(context, null);
    }

    public TXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            headerLayout = attrs.getAttributeResourceValue(APP_NS, "headerLayout", 0);
            emptyLayout = attrs.getAttributeResourceValue(APP_NS, "emptyLayout", 0);
            errorLayout = attrs.getAttributeResourceValue(APP_NS, "errorLayout", 0);
        }
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        stateContainer = new FrameLayout(context);
        stateContainer.setVisibility(GONE);
        addView(stateContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        sectionHeaderView = new TextView(context);
        sectionHeaderView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        sectionHeaderView.setTextColor(Color.parseColor("#999999"));
        sectionHeaderView.setPadding(dp(15), dp(4), dp(15), dp(4));
        sectionHeaderView.setVisibility(GONE);
        addView(sectionHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                onListScrolled();
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ------------------------------------------------------------------ listeners

    public void setOnCreateCellListener(CellFactory<T> listener) {
        cellFactory = listener;
        adapter.notifyDataSetChanged();
    }

    public void setOnGetItemViewTypeListener(ItemViewTypeProvider<T> listener) {
        viewTypeProvider = listener;
    }

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener<T> listener) {
        itemLongClickListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener<T> listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
        refreshLayout.setEnabled(listener != null);
    }

    public void setOnCreateEmptyViewListener(EmptyViewListener listener) {
        emptyViewListener = listener;
    }

    public void setOnCreateErrorViewListener(RetryListener listener) {
        retryListener = listener;
    }

    public void setOnCreateHeaderViewListener(HeaderViewListener listener) {
        headerViewListener = listener;
        if (headerLayout != 0 && headerView == null) {
            headerView = LayoutInflater.from(getContext()).inflate(headerLayout, recyclerView, false);
            adapter.notifyDataSetChanged();
        }
        if (headerView != null && listener != null) {
            listener.onCreateHeaderView(headerView);
        }
    }

    /** Rows tapped are reported selected, the row selected before deselected. */
    public void setOnScrollListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /** A header pinned above the list that shows the section of the first visible item. */
    public void setOnSectionHeaderListener(ViewCell<T> cell) {
        sectionHeaderCell = cell;
        if (cell != null) {
            cell.attachView(sectionHeaderView);
        }
        onListScrolled();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        adapter.notifyDataSetChanged();
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    // ------------------------------------------------------------------ data

    public List<T> getAllData() {
        return data;
    }

    /** Replaces the data; a null or empty list shows the empty view. */
    public void setAllData(List<T> items) {
        stopRefresh();
        loadingMore = false;
        footerText = null;
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        hasMore = items != null && !items.isEmpty() && !refreshCalling;
        notifyDataChanged();
    }

    /** Adds a page at the end; an empty page means there is no more to load. */
    public void appendData(List<T> items) {
        stopRefresh();
        loadingMore = false;
        footerText = null;
        if (items == null || items.isEmpty()) {
            hasMore = false;
        } else {
            data.addAll(items);
        }
        notifyDataChanged();
    }

    public void addAllData(List<T> items) {
        appendData(items);
    }

    /** Adds a later page at the end, as appendData. */
    public void setList(List<T> items) {
        appendData(items);
    }

    public void addAllData(List<T> items, int position) {
        insertAll(items, position);
    }

    public void prependData(List<T> items) {
        if (items != null) {
            data.addAll(0, items);
        }
        notifyDataChanged();
    }

    public void appendItem(T item) {
        data.add(item);
        notifyDataChanged();
    }

    public void addData(T item) {
        appendItem(item);
    }

    public void addItem(T item) {
        appendItem(item);
    }

    public void add(T item) {
        appendItem(item);
    }

    /** Inserts items starting at position (clamped to the list). */
    public void insertAll(List<T> items, int position) {
        if (items != null) {
            data.addAll(Math.max(0, Math.min(position, data.size())), items);
        }
        notifyDataChanged();
    }

    public void insertData(T item, int position) {
        data.add(Math.max(0, Math.min(position, data.size())), item);
        notifyDataChanged();
    }

    public void insertItem(T item, int position) {
        insertData(item, position);
    }

    /** Inserts items at the top of the list. */
    public void insertData(List<T> items) {
        insertAll(items, 0);
    }

    public void removeData(T item) {
        if (data.remove(item)) {
            notifyDataChanged();
        }
    }

    public void removeItem(T item) {
        removeData(item);
    }

    public void remove(T item) {
        removeData(item);
    }

    public void notifyItemChanged(T item) {
        updateData(item);
    }

    /** Rebinds the row of item (found by equals). */
    public void updateData(T item) {
        int index = data.indexOf(item);
        if (index >= 0) {
            data.set(index, item);
            adapter.notifyItemChanged(index + headerCount());
        }
    }

    public void updateItem(T item) {
        updateData(item);
    }

    public void refreshItem(T item) {
        updateData(item);
    }

    public void refreshItem(T oldItem, T newItem) {
        updateData(oldItem, newItem);
    }

    public void update(T item) {
        updateData(item);
    }

    public void update(T oldItem, T newItem) {
        updateData(oldItem, newItem);
    }

    /** Puts newItem in the place of oldItem. */
    public void updateData(T oldItem, T newItem) {
        int index = data.indexOf(oldItem);
        if (index >= 0) {
            data.set(index, newItem);
            adapter.notifyItemChanged(index + headerCount());
        }
    }

    public void replaceItem(T oldItem, T newItem) {
        updateData(oldItem, newItem);
    }

    public void replaceItem(T item) {
        updateData(item);
    }

    public void updateItem(T oldItem, T newItem) {
        updateData(oldItem, newItem);
    }

    /** Removes all rows; the list shows the empty view. */
    public void clearData() {
        data.clear();
        hasMore = false;
        loadingMore = false;
        footerText = null;
        notifyDataChanged();
    }

    public void reset() {
        clearData();
        hasMore = true;
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public boolean isEmptyData() {
        return isEmpty();
    }

    public boolean isDataEmpty() {
        return isEmpty();
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
        updateStateView();
        onListScrolled();
    }

    public void notifyDataSetChanged() {
        notifyDataChanged();
    }

    public void refreshCells() {
        notifyDataChanged();
    }

    public void refreshAll() {
        notifyDataChanged();
    }

    /** True once a row has been tapped. */
    public boolean hasSelection() {
        return selectedPosition >= 0;
    }

    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position + headerCount());
    }

    // ------------------------------------------------------------------ loading

    /** Clears the rows and asks the refresh listener to load again. */
    public void reload() {
        data.clear();
        hasMore = true;
        footerText = null;
        adapter.notifyDataSetChanged();
        stateContainer.setVisibility(GONE);
        startRefresh();
    }

    public void refreshList() {
        reload();
    }

    /** Shows the refresh spinner and asks the refresh listener to load. */
    public void refresh() {
        refreshLayout.setRefreshing(true);
        startRefresh();
    }

    public void autoRefresh() {
        refresh();
    }

    private void startRefresh() {
        hasMore = true;
        loadingMore = false;
        if (refreshListener != null) {
            refreshCalling = true;
            refreshListener.onRefresh();
            refreshCalling = false;
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /** The running refresh or next-page load has ended. */
    public void stopLoading() {
        stopRefresh();
        loadingMore = false;
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position + headerCount());
    }

    public void scrollToItem(T item) {
        int index = data.indexOf(item);
        if (index >= 0) {
            scrollToPosition(index);
        }
    }

    /** Shows item, the last one of the page just loaded. */
    public void setLastItem(T item) {
        scrollToItem(item);
    }

    public void scrollToItem(int position) {
        scrollToPosition(position);
    }

    public void smoothScrollToItem(T item) {
        int index = data.indexOf(item);
        if (index >= 0) {
            recyclerView.smoothScrollToPosition(index + headerCount());
        }
    }

    // ------------------------------------------------------------------ errors

    private static String errorText(long code, String message) {
        return message == null || message.length() == 0 ? "加载失败(" + code + ")" : message;
    }

    /** A failed first load: the error view with the message, tapping it retries. */
    public void showLoadError(Context context, long code, String message) {
        stopRefresh();
        loadingMore = false;
        if (data.isEmpty()) {
            showErrorView(context, code, message);
        } else {
            showToast(context, code, message);
        }
    }

    public void showError(Context context, long code, String message) {
        showLoadError(context, code, message);
    }

    public void showFirstPageError(Context context, long code, String message) {
        showLoadError(context, code, message);
    }

    public void showErrorPage(Context context, long code, String message) {
        showErrorView(context, code, message);
    }

    /** The error of a load, shown in place of the list while it has no rows. */
    public void showHeader(Context context, long code, String message) {
        showLoadError(context, code, message);
    }

    /** A failed next page: the footer offers to load it again. */
    public void showLoadError() {
        loadingMore = false;
        footerText = "加载失败，点击重试";
        adapter.notifyDataSetChanged();
    }

    public void handleError(Context context, long code, String message) {
        showLoadError(context, code, message);
    }

    /** A failed refresh: the rows stay and the message is shown as a toast. */
    public void showRefreshError(Context context, long code, String message) {
        stopRefresh();
        if (data.isEmpty()) {
            showErrorView(context, code, message);
        } else {
            showToast(context, code, message);
        }
    }

    /** A failed next page: the footer shows the message, tapping it loads the page again. */
    public void showLoadMoreError(Context context, long code, String message) {
        loadingMore = false;
        footerText = errorText(code, message) + "，点击重试";
        adapter.notifyDataSetChanged();
    }

    public void showErrorInList(Context context, long code, String message) {
        showLoadMoreError(context, code, message);
    }

    public void showToast(Context context, long code, String message) {
        if (context != null) {
            Toast.makeText(context, errorText(code, message), Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the error view in place of the list. */
    public void showErrorView(Context context, final long code, final String message) {
        stopRefresh();
        stateContainer.removeAllViews();
        View errorView;
        if (errorLayout != 0) {
            errorView = LayoutInflater.from(getContext()).inflate(errorLayout, stateContainer, false);
        } else {
            errorView = newStateText(errorText(code, message) + "\n点击重试");
        }
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry(v, code, message);
                } else {
                    reload();
                }
            }
        });
        stateContainer.addView(errorView);
        stateContainer.setVisibility(VISIBLE);
    }

    private TextView newStateText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private void updateStateView() {
        stateContainer.removeAllViews();
        if (!data.isEmpty() || refreshLayout.isRefreshing()) {
            stateContainer.setVisibility(GONE);
            return;
        }
        View emptyView;
        if (emptyLayout != 0) {
            emptyView = LayoutInflater.from(getContext()).inflate(emptyLayout, stateContainer, false);
        } else {
            emptyView = newStateText("暂无数据");
        }
        stateContainer.addView(emptyView);
        stateContainer.setVisibility(VISIBLE);
        if (emptyViewListener != null) {
            emptyViewListener.onCreateEmptyView(emptyView);
        }
    }

    // ------------------------------------------------------------------ internals

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private boolean showFooter() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty() && (hasMore || footerText != null);
    }

    private void loadMore() {
        if (loadingMore || loadMoreListener == null || data.isEmpty()) {
            return;
        }
        loadingMore = true;
        footerText = null;
        final T last = data.get(data.size() - 1);
        post(new Runnable() {
            @Override
            public void run() {
                loadMoreListener.onLoadMore(last);
            }
        });
    }

    private void onListScrolled() {
        if (sectionHeaderCell == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition() - headerCount();
        if (first >= 0 && first < data.size()) {
            sectionHeaderCell.bindData(data.get(first));
            sectionHeaderView.setVisibility(VISIBLE);
        } else {
            sectionHeaderView.setVisibility(GONE);
        }
    }

    private void select(int position) {
        if (selectionListener == null) {
            return;
        }
        if (selectedPosition >= 0 && selectedPosition != position) {
            selectionListener.onDeselected(selectedPosition);
        }
        selectedPosition = position;
        selectionListener.onSelected(position);
    }

    private static class CellHolder extends RecyclerView.ViewHolder {
        final Cell<Object> cell;

        CellHolder(View itemView, Cell<Object> cell) {
            super(itemView);
            this.cell = cell;
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            if (cellFactory == null) {
                return 0;
            }
            return headerCount() + data.size() + (showFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            int index = position - headerCount();
            if (index >= data.size()) {
                return TYPE_FOOTER;
            }
            return viewTypeProvider == null ? 0 : viewTypeProvider.getItemViewType(data.get(index));
        }

        @Override
        @SuppressWarnings("unchecked")
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new RecyclerView.ViewHolder(headerView) {
                };
            }
            if (viewType == TYPE_FOOTER) {
                TextView footer = newStateText("");
                footer.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
                return new RecyclerView.ViewHolder(footer) {
                };
            }
            Cell<Object> cell = (Cell<Object>) cellFactory.onCreateCell(viewType);
            View view = LayoutInflater.from(parent.getContext()).inflate(cell.getCount2(), parent, false);
            cell.attachView(view);
            return new CellHolder(view, cell);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CellHolder) {
                final int index = position - headerCount();
                final T item = data.get(index);
                ((CellHolder) holder).cell.bindData(item, index == data.size() - 1);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(index);
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(item, v);
                        }
                    }
                });
                if (itemLongClickListener != null) {
                    holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return itemLongClickListener.onItemLongClick(item, v);
                        }
                    });
                }
            } else if (getItemViewType(position) == TYPE_FOOTER) {
                TextView footer = (TextView) holder.itemView;
                if (footerText != null) {
                    footer.setText(footerText);
                    footer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMore();
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    footer.setText("加载中…");
                    footer.setOnClickListener(null);
                    loadMore();
                }
            }
        }
    }
}
