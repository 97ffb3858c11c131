/*
 * Defines the row kinds for the transfer-out list and a cellType field that each row model sets to
 * one of them.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXBaseDataModel;

/**
 * 转出列表项的基础Model，cellType 区分列表项类型
 */
public class TXETransferRollOutBaseModel extends TXBaseDataModel {
    public static final int TYPE_EMPTY       = 0;//空
    public static final int TYPE_STUDENT_INFO = 1;//学员信息
    public static final int TYPE_ORDER_NUMBER = 2;//订单个数
    public static final int TYPE_ORDER        = 3;//订单数据
    public static final int TYPE_LESSON_NUMBER = 4;//课程个数
    public static final int TYPE_LESSON   = 5;//课程数据
    public static final int TYPE_LESSON_AMOUNT   = 6;

    /**
     * New instances start as TYPE_EMPTY; the lesson and order subclasses overwrite it in their
     * parsers.
     */
    public int cellType = TYPE_EMPTY;
}
