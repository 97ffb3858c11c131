/*
 * Holds one chat message and fills it from a JSON object. The message type read from "msgType"
 * also chooses how the raw "content" string becomes a MessageContent.
 */
package com.baijiahulian.tianxiao.im.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import unnamed.DateValue;
import unnamed.JsonUtils;
import unnamed.MessageContent;

/**
 * The fields are protected, so subclasses can set them directly, and the accessors below expose
 * them.
 */
public class TXIMMessageModel extends TXIMDataModel {

    @SerializedName("msgId")
    protected String msgId; // 消息id

    @SerializedName("msgType")
    protected int msgType; // 消息类型

    @SerializedName("receiver")
    protected long receiverId;

    @SerializedName("receiverType")
    protected int receiverType;

    @SerializedName("sender")
    protected long senderId;

    @SerializedName("senderType")
    protected int senderType;

    @SerializedName("time")
    protected DateValue timestamp;

    @SerializedName("content")
    protected MessageContent content; // 消息内容

    public TXIMMessageModel() {
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * msgType is stored as an int and is boxed on return, so this never returns null.
     */
    public Integer getMsgType() {
        return msgType;
    }

    /**
     * Unboxing happens on assignment, so passing null throws a NullPointerException.
     */
    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public int getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public DateValue getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(DateValue timestamp) {
        this.timestamp = timestamp;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public static TXIMMessageModel modelWithJson(JsonElement element) {
        TXIMMessageModel result = new TXIMMessageModel();

        if (isValidJson(element)) {
            JsonObject object = element.getAsJsonObject();

            // A missing msgId becomes the string "0", while numeric ids and types default to 0.
            result.msgId = JsonUtils.getString(object, "msgId", "0");
            // The chained assignment stores the type in the field and keeps it in a local for the
            // content step below.
            int type = result.msgType = JsonUtils.getInt(object, "msgType", 0);

            result.receiverId = JsonUtils.getLong(object, "receiver", 0);
            result.receiverType = JsonUtils.getInt(object, "receiverType", 0);
            result.senderId = JsonUtils.getLong(object, "sender", 0);
            result.senderType = JsonUtils.getInt(object, "senderType", 0);

            // A missing "time" uses the current clock in milliseconds, so parsing the same JSON
            // twice can give different timestamps.
            long ts = JsonUtils.getLong(object, "time", new Date().getTime());
            result.timestamp = new DateValue(ts);

            JsonElement eleContent = JsonUtils.getJsonElement(object, "content");
            // The content element is read as a string and parsed according to the message type, so
            // content depends on msgType having been read first.
            result.content = MessageContent.create(type, JsonUtils.getString(eleContent));

        }

        return result;
    }
}
