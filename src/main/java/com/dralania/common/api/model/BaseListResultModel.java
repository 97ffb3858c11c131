/*
 * Paging data for list responses, kept as camel-case and snake-case field pairs. Subclasses supply
 * the item array.
 */
package com.dralania.common.api.model;

/**
 * 基础列表模型
 */
public abstract class BaseListResultModel<T extends BaseListResultDataModel> {

    public static final int HAS_MORE = 1;
    public static final int HAS_NO_MORE = 0;

    public int hasMore;//下次加载有／没有更多数据。 值为1的时候，表示有更多资料

    public int 	nextCursor;//下次加载是从哪一条数据开始

    public int totalNumber ;//总共有多少条数据

    public int has_more;
    public int next_cursor;
    public int total_number;

    public abstract T[] getList();
}
