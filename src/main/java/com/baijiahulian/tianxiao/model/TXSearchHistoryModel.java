package com.baijiahulian.tianxiao.model;

/**
 * One saved search keyword.
 */
public class TXSearchHistoryModel extends TXDataModel {
}
