package com.baijiahulian.common.listview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Data and load state of an AbsListView. setIsLoading marks a load in progress (the list shows
 * its progress view while empty); adding data or noDataChanged ends it, and an empty list then
 * shows the empty view; showError shows the error view while empty, a toast otherwise.
 */
public abstract class AbsListDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Object> items = new ArrayList<>();
    private AbsListView listView;
    private boolean loading;

    protected abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void attach(AbsListView listView) {
        this.listView = listView;
    }

    public boolean isLoading() {
        return loading;
    }

    /** A load has started. */
    public void setIsLoading() {
        loading = true;
        stateChanged();
    }

    /** A load ended without new rows. */
    public void noDataChanged() {
        loading = false;
        notifyDataSetChanged();
        stateChanged();
    }

    private void dataChanged() {
        loading = false;
        notifyDataSetChanged();
        stateChanged();
    }

    private void stateChanged() {
        if (listView != null) {
            listView.onAdapterStateChanged(this);
        }
    }

    public Object getData(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List getAllData() {
        return items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void setAllData(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        dataChanged();
    }

    /** Replaces the rows with data. */
    public void setData(Object[] data) {
        setAllData(data == null ? null : Arrays.asList(data));
    }

    public void addAll(Object[] data) {
        if (data != null) {
            items.addAll(Arrays.asList(data));
        }
        dataChanged();
    }

    public void addAll(Collection<?> data) {
        if (data != null) {
            items.addAll(data);
        }
        dataChanged();
    }

    public void add(Object item) {
        if (item != null) {
            items.add(item);
        }
        dataChanged();
    }

    /** Puts item at position and rebinds that row. */
    public void replace(Object item, int position) {
        if (position >= 0 && position < items.size()) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    public void remove(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
            stateChanged();
        }
    }

    /** Removes all rows without ending a load in progress. */
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
        stateChanged();
    }

    public void clear() {
        clearData();
    }

    private static String errorText(long code, String message) {
        return TextUtils.isEmpty(message) ? "加载失败(" + code + ")" : message;
    }

    /** A load failed: the error view while the list is empty, a toast otherwise. */
    public void showError(Context context, long code, String message) {
        loading = false;
        if (items.isEmpty() && listView != null) {
            listView.showErrorView(errorText(code, message));
        } else if (context != null) {
            Toast.makeText(context, errorText(code, message), Toast.LENGTH_SHORT).show();
        }
    }

    /** Loading the next page failed: the rows stay and the message is shown as a toast. */
    public void showLoadMoreError(Context context, long code, String message) {
        loading = false;
        if (listView != null) {
            listView.stopLoadMore();
        }
        if (context != null) {
            Toast.makeText(context, errorText(code, message), Toast.LENGTH_SHORT).show();
        }
    }
}
