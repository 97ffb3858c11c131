/*
 * A generic drop-down filter entry with an id, a title and a numeric type. The title serves as
 * both the item title and the tab title. tag defaults to the class-name constant and takes part in
 * equality.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

public class TXEBaseFilterDataModel extends TXFilterDataModel {
    private static final String TAG = "TXEBaseFilterDataModel";

    public long id;
    public String title;
    public int type = 0;

    public String tag = TAG;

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
        return type;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality requires the parent's equals first, then matching id, type and tag; title is
        // not compared.
        if (!super.equals(o)) return false;

        TXEBaseFilterDataModel that = (TXEBaseFilterDataModel) o;

        if (id != that.id) return false;
        if (type != that.type) return false;
        return tag != null ? tag.equals(that.tag) : that.tag == null;

    }

    @Override
    public int hashCode() {
        // Starts from the parent hash and mixes in the same id, type and tag that equals uses,
        // keeping the two consistent.
        int result = super.hashCode();
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + type;
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        return result;
    }
}
