package com.baijiahulian.tianxiao.crm.sdk.db;

import com.baijiahulian.tianxiao.crm.sdk.messaging.model.TXCMessageBody;

import unnamed.JsonUtils;

/**
 * One chat message of the CRM as kept in the TXMESSAGE table. The content is stored as the JSON
 * text of its TXCMessageBody.
 */
public class TXCMessage {

	private Long id;
	private Integer msgType;
	private String msgId;
	private java.util.Date timestamp;
	private TXCMessageBody content;
	private Integer status;
	private Integer played;
	private Long sender;
	private Long receiver;
	private Long conversationId;

	public TXCMessage() {
	}

	public TXCMessage(Long id) {
		this.id = id;
	}

	/**
	 * content is the stored JSON text; it is parsed into a TXCMessageBody.
	 */
	public TXCMessage(Long id, Integer msgType, String msgId, java.util.Date timestamp, String content,
			Integer status, Integer played, Long sender, Long receiver, Long conversationId) {
		this.id = id;
		this.msgType = msgType;
		this.msgId = msgId;
		this.timestamp = timestamp;
		this.content = content == null ? null : JsonUtils.fromJson(content, TXCMessageBody.class);
		this.status = status;
		this.played = played;
		this.sender = sender;
		this.receiver = receiver;
		this.conversationId = conversationId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getMsgType() {
		return msgType;
	}

	public void setMsgType(Integer msgType) {
		this.msgType = msgType;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public java.util.Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(java.util.Date timestamp) {
		this.timestamp = timestamp;
	}

	public TXCMessageBody getContent() {
		return content;
	}

	public void setContent(TXCMessageBody content) {
		this.content = content;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getPlayed() {
		return played;
	}

	public void setPlayed(Integer played) {
		this.played = played;
	}

	public Long getSender() {
		return sender;
	}

	public void setSender(Long sender) {
		this.sender = sender;
	}

	public Long getReceiver() {
		return receiver;
	}

	public void setReceiver(Long receiver) {
		this.receiver = receiver;
	}

	public Long getConversationId() {
		return conversationId;
	}

	public void setConversationId(Long conversationId) {
		this.conversationId = conversationId;
	}
}
