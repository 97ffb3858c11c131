/*
 * studentId is a boxed Long, so it may hold null, unlike a long.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXStudentAddSuccessModel extends TXDataModel {
    /**
     * 学员Id
     */
    public Long studentId;
}
