/*
 * An immutable drop-down filter option for class status, built from a display text and an int
 * type. The type doubles as the id, widened to long, and the text serves as both title and tab
 * title.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import android.support.annotation.NonNull;

import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

public class TXEClassStatusFilterModel extends TXFilterDataModel {
    private int type;
    private String text;

    public TXEClassStatusFilterModel(@NonNull String text, int type) {
        this.text = text;
        this.type = type;
    }

    @Override
    public String getTitle() {
        return text;
    }

    @Override
    public long getId() {
        return type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getTabTitle() {
        return text;
    }

}
