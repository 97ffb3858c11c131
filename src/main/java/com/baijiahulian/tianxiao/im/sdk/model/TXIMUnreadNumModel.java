package com.baijiahulian.tianxiao.im.sdk.model;

/**
 * 未读消息数
 */
public class TXIMUnreadNumModel extends TXIMDataModel {
    public int unreadNum;
}
