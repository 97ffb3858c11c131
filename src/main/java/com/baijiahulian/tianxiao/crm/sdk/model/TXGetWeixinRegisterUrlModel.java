/*
 * Adds one url string field to what TXDataModel already provides.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * Description 获取微信注册Url
 */
public class TXGetWeixinRegisterUrlModel extends TXDataModel {
    public String url;
}
