package com.baijiahulian.tianxiao.crm.sdk.db;

/**
 * A customer of the CRM chat as kept in the TXUSER table: the consult user id that conversations
 * point at (TXCConversation.toId), the user number and role that chat is opened with, and the
 * intent level the conversation filters use.
 */
public class TXCUser {

	private Long id;
	private Long consultUserId;
	private Long userNumber;
	private Integer userRole;
	private String name;
	private String avatar;
	private String mobile;
	private Integer intentLevel;

	public TXCUser() {
	}

	public TXCUser(Long id) {
		this.id = id;
	}

	public TXCUser(Long id, Long consultUserId, Long userNumber, Integer userRole, String name,
			String avatar, String mobile, Integer intentLevel) {
		this.id = id;
		this.consultUserId = consultUserId;
		this.userNumber = userNumber;
		this.userRole = userRole;
		this.name = name;
		this.avatar = avatar;
		this.mobile = mobile;
		this.intentLevel = intentLevel;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getConsultUserId() {
		return consultUserId;
	}

	public void setConsultUserId(Long consultUserId) {
		this.consultUserId = consultUserId;
	}

	/**
	 * 0 when not set.
	 */
	public long getUserNumber() {
		return userNumber == null ? 0 : userNumber;
	}

	public void setUserNumber(Long userNumber) {
		this.userNumber = userNumber;
	}

	/**
	 * 0 when not set.
	 */
	public int getUserRole() {
		return userRole == null ? 0 : userRole;
	}

	public void setUserRole(Integer userRole) {
		this.userRole = userRole;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Integer getIntentLevel() {
		return intentLevel;
	}

	public void setIntentLevel(Integer intentLevel) {
		this.intentLevel = intentLevel;
	}
}
