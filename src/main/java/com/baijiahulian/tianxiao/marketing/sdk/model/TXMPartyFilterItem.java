/*
 * Describes one selectable option in an activity filter list: a display label, a selection flag,
 * which of the four filter groups it belongs to and, for type filters, the template type id. The
 * isFilter methods test the group against the constants.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

public class TXMPartyFilterItem {
    public static final int FILTER_TYPE = 1;      //营销类型筛选
    public static final int FILTER_STATUS = 2;
    public static final int FILTER_POPULAR = 3;
    public static final int FILTER_TIME = 4;

    public String name;
    public boolean isSelected;
    /**
     * Expected to hold one of the FILTER_ constants; the default of 0 matches none of them, so
     * every isFilter check returns false.
     */
    public int filterType = 0;//筛选项目的类型
    public int type = 0; //营销类型id

    public TXMPartyFilterItem(String name, int type, int filterType) {
        this.name = name;
        this.type = type;
        this.filterType = filterType;
    }

    public boolean isFilterType() {
        return this.filterType == FILTER_TYPE;
    }

    public boolean isFilterStatus() {
        return this.filterType == FILTER_STATUS;
    }

    public boolean isFilterPopular() {
        return this.filterType == FILTER_POPULAR;
    }

    public boolean isFilterTime() {
        return this.filterType == FILTER_TIME;
    }

    @Override
    public boolean equals(Object o) {
        // isSelected is left out of equals and hashCode, so toggling the selection does not change
        // how the item matches in lists or sets.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXMPartyFilterItem that = (TXMPartyFilterItem) o;

        if (type != that.type) return false;
        if (filterType != that.filterType) return false;
        return !(name != null ? !name.equals(that.name) : that.name != null);

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + type;
        result = 31 * result + filterType;
        return result;
    }
}
