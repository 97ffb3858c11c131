package com.baijiahulian.tianxiao.model;

/**
 * How often the hot-fix patch was requested.
 */
public class TXHotFixRequestTimesModel extends TXDataModel {
}
