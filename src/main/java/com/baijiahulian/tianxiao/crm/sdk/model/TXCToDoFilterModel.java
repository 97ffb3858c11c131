/*
 * Defines a drop-down filter entry whose single id serves as both id and type, and whose title is
 * used for both the tab and the row.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

public class TXCToDoFilterModel extends TXFilterDataModel {
    public int id;
    public String title;

    /**
     * Fields are assigned directly after construction.
     */
    public TXCToDoFilterModel() {
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getType() {
        return id;
    }
}
