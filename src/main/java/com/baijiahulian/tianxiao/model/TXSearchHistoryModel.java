package com.baijiahulian.tianxiao.model;

/**
 * One row of the search history: a saved keyword (type 0) or the clear-history footer (type 1).
 * Two rows are equal when their keyword and type are.
 */
public class TXSearchHistoryModel extends TXDataModel {

    public String key;
    public int type;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TXSearchHistoryModel)) {
            return false;
        }
        TXSearchHistoryModel other = (TXSearchHistoryModel) o;
        return type == other.type && (key == null ? other.key == null : key.equals(other.key));
    }

    @Override
    public int hashCode() {
        return 31 * (key == null ? 0 : key.hashCode()) + type;
    }
}
