/*
 * Holds a messaging-library conversation and the app's own stored conversation record together in
 * one data model, along with a timestamp.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.hermes.dao.Conversation;
import com.baijiahulian.tianxiao.crm.sdk.db.TXCConversation;
import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.Date;

public class TXCrmConversation extends TXDataModel {
    public Conversation imConversation;
    public TXCConversation txConversation;

    public Date timeStamp;
}
