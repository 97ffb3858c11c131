/*
 * Plain data holder with a single long id field.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXWeixinSaveKeywordModel extends TXDataModel {

    public long id;
}
