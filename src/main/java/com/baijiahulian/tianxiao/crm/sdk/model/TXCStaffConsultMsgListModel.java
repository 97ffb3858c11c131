/*
 * Holds one page of a staff member's consultation messages as an array of IM message models, on
 * top of the shared list model.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageModel;
import com.baijiahulian.tianxiao.model.TXListDataModel;

/**
 * 员工的消息列表
 */
public class TXCStaffConsultMsgListModel extends TXListDataModel {
    public TXIMMessageModel[] list;
}
