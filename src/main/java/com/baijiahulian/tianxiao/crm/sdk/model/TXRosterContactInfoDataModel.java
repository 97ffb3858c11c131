package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * One address-book contact to be added to the roster: name, mobile and the first follow-up
 * reminder in epoch milliseconds.
 */
public class TXRosterContactInfoDataModel extends TXDataModel {
    public String name;
    public String mobile;
    public long nextRemindTime;
}
