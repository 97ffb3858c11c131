/*
 * Holds one conversation as a mutable entity. Its seven nullable fields match the TXCONVERSATION
 * columns that TXCConversationDao writes and reads. The integer constants are the codes stored in
 * type. update() passes the whole instance to the CrmDbManager singleton, so set the fields first
 * and then call it.
 */
package com.baijiahulian.tianxiao.crm.sdk.db;

import unnamed.CrmDbManager;

public class TXCConversation {

	public static final int HAND_ENTER = 0;
	public static final int CALL_CONSULT = 1;
	public static final int WEIXIN_CONSULT = 2;
	public static final int RESERVE = 3;
	public static final int ONLINE = 4;
	/**
	 * This is the only type code the DAO queries treat specially: marketing queries match it and
	 * the other list queries exclude it.
	 */
	public static final int MARKETINT = 5;

	/**
	 * Null until the row is inserted; the DAO's updateKeyAfterInsert then copies the new row id in
	 * here.
	 */
	private Long id;
	/** 对话类型，取值见上方常量 */
	private Integer type;
	/** 客户id */
	private Long toId;
	private Long ownerId;
	/** 未读消息数 */
	private Integer unreadNum;
	/** 最后一条消息的msgId */
	private String lastMessageId;
	private java.util.Date timestamp;

	public TXCConversation() {
	}

	public TXCConversation(Long id) {
		this.id = id;
	}

	public TXCConversation(Long id, Integer type, Long toId, Long ownerId,
			Integer unreadNum, String lastMessageId, java.util.Date timestamp) {
		this.id = id;
		this.type = type;
		this.toId = toId;
		this.ownerId = ownerId;
		this.unreadNum = unreadNum;
		this.lastMessageId = lastMessageId;
		this.timestamp = timestamp;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Long getToId() {
		return toId;
	}

	public void setToId(Long toId) {
		this.toId = toId;
	}

	public Long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(Long ownerId) {
		this.ownerId = ownerId;
	}

	public Integer getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(Integer unreadNum) {
		this.unreadNum = unreadNum;
	}

	public String getLastMessageId() {
		return lastMessageId;
	}

	public void setLastMessageId(String lastMessageId) {
		this.lastMessageId = lastMessageId;
	}

	public java.util.Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(java.util.Date timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Sends the current field values through CrmDbManager.updateConversation; changes made after
	 * this call are not included.
	 */
	public void update() {
		CrmDbManager.getInstance().updateConversation(this);
	}

}
