package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * 保存待办接口的返回
 */
public class TXCSaveToDoModel extends TXDataModel {
}
