package com.baijiahulian.common.listview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Adapter of BaseListCell rows over items of type T: createCell makes the cell for a view type
 * (by default a new instance of the cell class given to the constructor), the cell's layout is
 * inflated once and bound with setData at each position.
 */
public class BaseListDataAdapter<T> extends AbsListDataAdapter {

    private final Class<? extends BaseListCell> cellClass;

    public BaseListDataAdapter() {
        this(null);
    }

    public BaseListDataAdapter(Class<? extends BaseListCell> cellClass) {
        this.cellClass = cellClass;
    }

    @SuppressWarnings("unchecked")
    protected BaseListCell<T> createCell(int viewType) {
        if (cellClass == null) {
            throw new IllegalStateException("no cell class given and createCell not overridden");
        }
        try {
            Constructor<? extends BaseListCell> constructor = cellClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create cell " + cellClass.getName(), e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getData(int position) {
        return (T) super.getData(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> getAllData() {
        return (List<T>) super.getAllData();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        BaseListCell<T> cell = createCell(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(cell.getCellResource(), parent, false);
        cell.initialChildViews(view);
        return new CellHolder<>(view, cell);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        ((CellHolder<T>) holder).cell.setData(getData(position), position);
    }

    private static class CellHolder<T> extends RecyclerView.ViewHolder {
        final BaseListCell<T> cell;

        CellHolder(View itemView, BaseListCell<T> cell) {
            super(itemView);
            this.cell = cell;
        }
    }
}
