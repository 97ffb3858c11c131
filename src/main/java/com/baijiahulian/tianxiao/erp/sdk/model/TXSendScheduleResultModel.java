/*
 * Holds a schedule-publish result as an array of boxed ids with no parsing of its own, so success
 * is null until assigned.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * 发布课表结果
 */
public class TXSendScheduleResultModel extends TXDataModel {

    public Long[] success;
}
