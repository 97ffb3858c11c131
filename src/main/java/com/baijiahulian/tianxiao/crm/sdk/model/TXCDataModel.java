package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * Base of the CRM models that parse themselves from JSON (through a static modelWithJson).
 */
public abstract class TXCDataModel extends TXDataModel {
}
