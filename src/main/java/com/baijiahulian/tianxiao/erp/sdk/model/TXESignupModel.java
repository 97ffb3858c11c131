package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * One course of a sign-up, sent to the server as part of a JSON list (field names are the keys).
 */
public class TXESignupModel extends TXDataModel {
    public long orgCourseId;
    public long orgCourseNumber;
    public String orgCourseName;
    public String teacherName;
    public double originPrice;
    public int count;
    public int lessonCount;
    public int discount;
    public int realDiscount;
    public double preferential;
    public double payPrice;
    public int chargeType;
    public int chargeUnit;
}
