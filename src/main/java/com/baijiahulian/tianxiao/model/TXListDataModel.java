/*
 * Abstract base for paged responses, carrying a PageInfo with size, page number, totals and a
 * more-pages flag.
 */
package com.baijiahulian.tianxiao.model;

public abstract class TXListDataModel extends TXDataModel {
    public PageInfo pageInfo;

    public static class PageInfo {
        public int pageSize;
        public int currentPage;
        public int totalCount;
        public boolean hasMore;
        public int currentPageCount;
    }
}
