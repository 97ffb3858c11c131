/*
 * Response model holding only a student id.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXConsultConvertModel extends TXDataModel {

    public long studentId;

}
