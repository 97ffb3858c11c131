package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * desc：保存待办事项
 */
public class TXSaveTodayToDoModel extends TXDataModel {

    //返回的是待办Id
    public long backlogId;
}
