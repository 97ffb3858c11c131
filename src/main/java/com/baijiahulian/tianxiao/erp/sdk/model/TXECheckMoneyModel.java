package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * 校验支付密码的结果：auth 为 0 表示通过
 */
public class TXECheckMoneyModel extends TXDataModel {
    public int auth;
}
