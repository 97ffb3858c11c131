package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.common.listview.AbsListDataAdapter;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Adapter of the org screens' lists (AbsListView): keeps the rows in AbsListDataAdapter and lets a
 * subclass make and fill the row views. A subclass overrides one creating method
 * (onCreateItemHolder, createItemHolder, createItemViewHolder, onCreateItem or
 * onCreateItemViewHolder) and one filling method (bindItem, onBindItem or onBindItemViewHolder);
 * each default passes on to the next name, so whichever pair a screen uses is called.
 */
public abstract class BaseRecyclerAdapter extends AbsListDataAdapter {

    protected Context context;

    /** The rows themselves (the adapter's live list), for subclasses that reorder them. */
    protected final List dataList;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.dataList = getAllData();
    }

    /** Row view holder of these adapters. */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    protected BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateItem(parent, viewType);
    }

    protected BaseViewHolder onCreateItem(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " makes no row view");
    }

    @Override
    protected void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position, getData(position));
    }

    protected void bindItem(BaseViewHolder holder, int position, Object item) {
        onBindItem(holder, position, item);
    }

    protected void onBindItem(BaseViewHolder holder, int position, Object item) {
        onBindItemViewHolder(holder, position, item);
    }

    protected void onBindItemViewHolder(BaseViewHolder holder, int position, Object item) {
    }

    public Object getItem(int position) {
        return getData(position);
    }

    public List getItems() {
        return getAllData();
    }

    public void setData(List<?> data) {
        setAllData(data);
    }

    public void addData(Collection<?> data) {
        if (data != null) {
            addAll(data);
        }
    }

    public void addData(Object[] data) {
        if (data != null) {
            addAll(data);
        }
    }

    public void addItems(Object[] data) {
        addData(data);
    }

    public void addItems(Collection<?> data) {
        addData(data);
    }

    public void addModels(Object[] data) {
        addData(data);
    }

    public void addModels(Collection<?> data) {
        addData(data);
    }

    public void addModel(Object item) {
        add(item);
    }

    /** Puts the rows before the present ones, in their order. */
    public void prependItems(Object[] data) {
        if (data != null) {
            prependItems(Arrays.asList(data));
        }
    }

    public void prependItems(Collection<?> data) {
        if (data != null) {
            List<Object> all = new java.util.ArrayList<>(data);
            all.addAll(getAllData());
            setAllData(all);
        }
    }

    public void clearItems() {
        clearData();
    }

    /** Drops every row and the load state, as for a new first page. */
    public void reset() {
        clearData();
    }

    public void resetData() {
        reset();
    }
}
