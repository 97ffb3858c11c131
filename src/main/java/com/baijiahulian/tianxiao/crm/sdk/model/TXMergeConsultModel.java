/*
 * Model that adds no fields of its own to TXDataModel.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXMergeConsultModel extends TXDataModel {
}
