/*
 * A drop-down filter option for comment completion status. Its title shows a count next to the
 * name, while the tab shows the name alone. Equality and hashing use the parent's result plus
 * type.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

public class TXECommentFinishTypeModel extends TXFilterDataModel{
    public String name;
    public int type;
    public int count;

    @Override
    public String getTitle() {
        // A non-negative count is appended in full-width parentheses; for example, name "A" with
        // count 3 gives "A（3）". A negative count shows the name only, and a count of 0 still shows
        // "（0）".
        return count >= 0 ? String.format("%s（%d）", name, count) : name;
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
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        TXECommentFinishTypeModel that = (TXECommentFinishTypeModel) o;

        return type == that.type;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + type;
        return result;
    }
}
