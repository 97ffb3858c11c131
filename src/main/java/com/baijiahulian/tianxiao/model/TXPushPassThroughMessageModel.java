package com.baijiahulian.tianxiao.model;

/**
 * Custom content of a pass-through push message.
 */
public class TXPushPassThroughMessageModel extends TXDataModel {
}
