package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * 第三方（回拨）拨号的参数：拨打对象与本机号码
 */
public class TXCThirdDialModel extends TXDataModel {
    public long consultId;
    public long studentId;
    public String userName;
    public int type;
    public String mobile;
}
