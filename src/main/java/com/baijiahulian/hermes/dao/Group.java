/*
 * Entity for one chat group, holding the server group id, profile fields, owner data, push status,
 * remark and message-position fields, plus a lazily loaded member list. A DaoSession attached
 * through __setDaoSession lets getGroupMembers query GroupMemberDao; without one that call throws.
 * Equality and hashing use only group_id, so two copies of the same group compare equal even when
 * their local id differs.
 */
package com.baijiahulian.hermes.dao;

import com.baijiahulian.hermes.IMConstants;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

public class Group {
	private Long id;
	/**
	 * Server-side group id; unlike id it is a primitive, so it is 0 when never set, and it alone
	 * decides equals and hashCode.
	 */
	private long group_id;
	private String group_name;
	private String name_header;
	private String avatar;
	private String description;
	private Integer is_public;
	private Integer maxusers;
	private Integer membercount;
	private Long owner_id;

	private User owner;

	private IMConstants.IMMessageUserRole owner_role;
	private Integer approval;
	private Integer status;
	private Date create_time;

	private int push_status;
	private String remark_header;
	private String remark_name;

	/**
	 * Cache of the member query; null means not loaded yet or reset.
	 */
	private List<GroupMember> groupMembers;
	/**
	 * Used for active entity operations.
	 */
	private transient GroupDao myDao;

	//最新一条消息id
	private String last_message_id;
	//最新多条未读的消息id
	private String start_message_id;
	private String end_meesage_id;

	private IMConstants.IMMessageStatus messageStatus;

	private Date joinTime;

	private Integer isAdmin;

	/**
	 * Null while detached; getGroupMembers needs it to run its query.
	 */
	private transient DaoSession daoSession;

	/**
	 * Fills the listed fields only; name_header, the remark fields, the message ids,
	 * messageStatus, joinTime and isAdmin stay null and must be set through their setters.
	 */
	public Group(Long id, long group_id, String group_name, String avatar,
			String description, Integer is_public, Integer maxusers,
			Integer approval, Long owner_id, IMConstants.IMMessageUserRole owner_role,
			Integer membercount, Integer status, Date create_time,
			int push_status) {
		this.id = id;
		this.group_id = group_id;
		this.group_name = group_name;
		this.avatar = avatar;
		this.description = description;
		this.is_public = is_public;
		this.maxusers = maxusers;
		this.approval = approval;
		this.owner_id = owner_id;
		this.owner_role = owner_role;
		this.membercount = membercount;
		this.status = status;
		this.create_time = create_time;
		this.push_status = push_status;
	}

	public Group() {
	}

	public Group(Long id) {
		this.id = id;
	}

	/**
	 * Passing null detaches the entity: both the session and the cached GroupDao are cleared.
	 */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getGroupDao() : null;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getGroup_id() {
		return this.group_id;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return this.group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getAvatar() {
		return this.avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getIs_public() {
		return this.is_public;
	}

	public void setIs_public(Integer is_public) {
		this.is_public = is_public;
	}

	public Integer getMaxusers() {
		return this.maxusers;
	}

	public void setMaxusers(Integer maxusers) {
		this.maxusers = maxusers;
	}

	public Integer getApproval() {
		return this.approval;
	}

	public void setApproval(Integer approval) {
		this.approval = approval;
	}

	public Long getOwner_id() {
		return this.owner_id;
	}

	public void setOwner_id(Long owner_id) {
		this.owner_id = owner_id;
	}

	public IMConstants.IMMessageUserRole getOwner_role() {
		return this.owner_role;
	}

	public void setOwner_role(IMConstants.IMMessageUserRole owner_role) {
		this.owner_role = owner_role;
	}

	public Integer getMembercount() {
		return this.membercount;
	}

	public void setMembercount(Integer membercount) {
		this.membercount = membercount;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Date getCreate_time() {
		return this.create_time;
	}

	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}

	public void setPush_status(int push_status) {
		this.push_status = push_status;
	}

	public int getPush_status() {
		return this.push_status;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset).
	 * Changes to to-many relations are not persisted, make changes to the target entity.
	 */
	public List<GroupMember> getGroupMembers() {
		// Builds the WHERE text by joining the column names with the numeric group_id, so group 42
		// yields group id = 42 and status = 0; the list is then kept and returned unchanged until
		// resetGroupMembers.
		if (groupMembers == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from Dao Context");
			}
			// only members with status 0
			groupMembers = daoSession.getGroupMemberDao()
					.queryRaw(" where " + GroupMemberDao.Properties.Group_id.columnName + "=" + getGroup_id() + " and "
					+ GroupMemberDao.Properties.Status.columnName + "=0");
		}
		return groupMembers;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a fresh result.
	 */
	public void resetGroupMembers() {
		// Only drops the cached list; the next getGroupMembers call queries again and still needs
		// an attached session.
		groupMembers = null;
	}



	public void setLast_message_id(String last_message_id) {
		this.last_message_id = last_message_id;
	}

	public String getLast_message_id() {
		return this.last_message_id;
	}

	public void setStart_message_id(String start_message_id) {
		this.start_message_id = start_message_id;
	}

	public String getStart_message_id() {
		return this.start_message_id;
	}

	public void setEnd_meesage_id(String end_meesage_id) {
		this.end_meesage_id = end_meesage_id;
	}

	public String getEnd_meesage_id() {
		return this.end_meesage_id;
	}

	public String getName_header() {
		return name_header;
	}

	public void setName_header(String name_header) {
		this.name_header = name_header;
	}

	public String getRemark_name() {

		return remark_name;

	}

	public void setRemark_name(String remark_name) {
		this.remark_name = remark_name;
	}

	public String getRemark_header() {
		return remark_header;
	}

	public void setRemark_header(String remark_header) {
		this.remark_header = remark_header;
	}

	public void setMessageStatus(IMConstants.IMMessageStatus messageStatus) {
		this.messageStatus = messageStatus;
	}

	public IMConstants.IMMessageStatus getMessageStatus() {
		return messageStatus;
	}

	public void setJoinTime(Date joinTime) {
		this.joinTime = joinTime;
	}

	public Date getJoinTime() {
		return joinTime;
	}

	public void setIsAdmin(Integer isAdmin) {
		this.isAdmin = isAdmin;
	}

	/**
	 * Returns the Integer as stored, so it is null when never set, and unboxing it straight to int
	 * then throws a NullPointerException.
	 */
	public Integer isAdmin() {
		return isAdmin;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// getClass rather than instanceof means a subclass instance never equals a plain Group.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Group group = (Group) o;
		// Only group_id is compared, matching hashCode; id and every other field are ignored.
		if (group_id != group.group_id)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XORing its high half into its low half: group_id
		// 4294967297 (high 1, low 1) gives 4294967296, whose low 32 bits are 0.
		return (int) (group_id ^ (group_id >>> 32));
	}
}
