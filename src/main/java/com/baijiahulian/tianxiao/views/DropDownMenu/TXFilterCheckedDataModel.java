/*
 * Filter model that exposes its selected value through getData, with constants naming the group,
 * interval and slider selection views.
 */
package com.baijiahulian.tianxiao.views.DropDownMenu;

/**
 * 浏览—->筛选数据类
 */
public abstract class TXFilterCheckedDataModel extends TXFilterDataModel {
    public abstract Object getData();

    public static final int DATA_TYPE_GROUP = 1;// 未选中/选中视图
    public static final int DATA_TYPE_INTERVAL = 2;//区间选择视图
    public static final int DATA_TYPE_SLIDER = 3;//滑动条选择视图
}
