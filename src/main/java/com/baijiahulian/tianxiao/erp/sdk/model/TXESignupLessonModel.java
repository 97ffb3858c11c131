/*
 * Plain holder for one signup lesson line with no JSON parser; lessonId starts at -1 and
 * lessonCount at 1 until set.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXBaseDataModel;

public class TXESignupLessonModel extends TXBaseDataModel {
    public long lessonId = -1;
    public int chargeMode;
    public int lessonCount = 1;
    public double lessonMoney;
    public long signupPurchaseId;
}
