/*
 * Carries one list of received message models on top of the fields of the base data model.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.messaging.model.TXCReceiveMsgModel;
import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.List;

public class TXCMessageListDataModel extends TXDataModel {

    public List<TXCReceiveMsgModel> list;
}
