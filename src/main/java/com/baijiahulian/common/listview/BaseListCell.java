package com.baijiahulian.common.listview;

import android.view.View;

/**
 * One row of a BaseListDataAdapter: its layout, the views found once in the inflated layout, and
 * the data bound at each position.
 */
public interface BaseListCell<T> {
    int getCellResource();

    void initialChildViews(View view);

    void setData(T data, int position);
}
