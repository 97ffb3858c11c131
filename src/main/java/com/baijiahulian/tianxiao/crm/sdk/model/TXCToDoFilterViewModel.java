/*
 * Supplies the to-do list's drop-down filter: a panel with paging and search turned off and title
 * updates turned on, filled by loadData with four fixed entries. The entries use ids 0, 1, 2 and
 * 3, and their titles come from the txc_to_do_filter_* string resources, read through the panel's
 * context.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import android.content.Context;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.FilterListPanel;

public class TXCToDoFilterViewModel extends FilterListPanel {
    public TXCToDoFilterViewModel(Context context, TXDropDownMenu menu) {
        super(context, menu);
        setLoadMoreEnabled(false);
        setSearchEnabled(false);
        setUpdateTitleEnabled(true);
    }

    /**
     * Call this after construction; setAllData receives the entries in the order all, unexpired,
     * expired, completed.
     */
    public void loadData() {
        List<TXFilterDataModel> allList = new ArrayList<>();
        TXCToDoFilterModel all = getAllItem();
        allList.add(all);
        TXCToDoFilterModel archive = getToDoItem();
        allList.add(archive);
        TXCToDoFilterModel promote = getExpiredItem();
        allList.add(promote);
        TXCToDoFilterModel employee = getCompletedItem();
        allList.add(employee);
        setAllData(allList);
    }

    /**
     * Each getter builds a new model on every call, so the returned item is never the instance
     * already handed to setAllData.
     */
    public TXCToDoFilterModel getAllItem() {
        TXCToDoFilterModel all = new TXCToDoFilterModel();
        all.title = getContext().getString(R.string.txc_to_do_filter_all);
        all.id = 0;
        return all;
    }

    public TXCToDoFilterModel getToDoItem() {
        TXCToDoFilterModel archive = new TXCToDoFilterModel();
        archive.title = getContext().getString(R.string.txc_to_do_filter_unexpired);
        // These ids 0 to 3 are what getId and getType report for the chosen filter.
        archive.id = 1;
        return archive;
    }

    public TXCToDoFilterModel getExpiredItem() {
        TXCToDoFilterModel promote = new TXCToDoFilterModel();
        promote.title = getContext().getString(R.string.txc_to_do_filter_expired);
        promote.id = 2;
        return promote;
    }

    public TXCToDoFilterModel getCompletedItem() {
        TXCToDoFilterModel employee = new TXCToDoFilterModel();
        employee.title = getContext().getString(R.string.txc_to_do_filter_completed);
        employee.id = 3;
        return employee;
    }
}
