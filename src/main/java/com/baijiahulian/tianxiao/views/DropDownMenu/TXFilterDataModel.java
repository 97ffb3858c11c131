/*
 * Base filter model identified by a long id; equality requires the same runtime class and an equal
 * getId, and hashCode folds the 64-bit id into an int.
 */
package com.baijiahulian.tianxiao.views.DropDownMenu;

import com.baijiahulian.tianxiao.model.TXBaseDataModel;

/**
 * 筛选业务层父类
 */
public abstract class TXFilterDataModel extends TXBaseDataModel {
    public abstract long getId();

    public abstract String getTitle();

    public String getTabTitle() {
        return "";
    }

    public abstract int getType();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TXFilterDataModel model = (TXFilterDataModel) o;
        return getId() == model.getId();
    }

    @Override
    public int hashCode() {
        // XORing the high and low halves matches Long.hashCode; for example, id 5 hashes to 5.
        return (int) (getId() ^ (getId() >>> 32));
    }
}
