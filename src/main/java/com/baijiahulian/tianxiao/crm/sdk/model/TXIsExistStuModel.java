/*
 * Holds two long ids and an int userRole code as public fields.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXIsExistStuModel extends TXDataModel {
    public long consultUserId;
    public long studentId;
    public int userRole;
}
