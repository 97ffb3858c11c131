/*
 * Carries a single consulter id returned as an add-consult result.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXAddConsultResultModel extends TXDataModel {
    public long consulterId;
}
