package com.baijiahulian.tianxiao.crm.sdk.messaging.model;

import java.io.Serializable;

/**
 * One message as the server lists it: ids of the message and of both sides, its type, body and
 * send time in epoch milliseconds.
 */
public class TXCReceiveMsgModel implements Serializable {
    public String msgId;
    public int msgType;
    public long sender;
    public int senderType;
    public long receiver;
    public int receiverType;
    public TXCMessageBody content;
    public long timestamp;
}
