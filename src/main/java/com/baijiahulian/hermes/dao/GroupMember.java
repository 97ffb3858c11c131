/*
 * Holds one user's membership in one group: the user's id and role, the group id, admin and status
 * flags, message and push status, remark name and header, and join time. GroupDao copies the
 * remark, status, message status, admin, join time and push status fields from the current user's
 * row onto a Group. getMember uses the DaoSession handed in through __setDaoSession to load the
 * member's User. It then adds the remark fields from the current user's own teacher or student
 * contact row and keeps that User for later calls.
 */
package com.baijiahulian.hermes.dao;

import com.baijiahulian.hermes.IMConstants;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

import unnamed.JsonProvider;

public class GroupMember {

    /**
     * Row id; null until the row has been inserted.
     */
    private Long id;

    private long user_id;

    /**
     * Role paired with user_id to pick the User row in getMember; it has to be set before that
     * call, because its value() goes into the query.
     */
    private IMConstants.IMMessageUserRole user_role;

    private long group_id;

    private Integer is_admin;

    private Integer status;

    private Date create_time;

    /**
     * Raw integer form of the message status; GroupDao converts it with IMMessageStatus.valueOf.
     */
    private int msg_status;
    private String remark_name;
    private String remark_header;
    private Date join_time;
    private int push_status;

    /**
     * transient keeps the session and the DAO out of Java serialization of the entity.
     */
    private transient GroupMemberDao myDao;
    private transient DaoSession daoSession;
    /**
     * User loaded by getMember and kept for later calls.
     */
    private User member;

    public GroupMember() {
    }

    public GroupMember(Long id) {
        this.id = id;
    }

    /**
     * Sets every field except remark_name, remark_header and join_time, which stay null until
     * their setters run.
     */
    public GroupMember(Long id, long user_id, IMConstants.IMMessageUserRole user_role, long group_id,
                       Integer is_admin, Integer status, Date create_time, int msg_status, int push_status) {
        this.id = id;
        this.user_id = user_id;
        this.user_role = user_role;
        this.group_id = group_id;
        this.is_admin = is_admin;
        this.status = status;
        this.create_time = create_time;
        this.msg_status = msg_status;
        this.push_status = push_status;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity and clears both references, so getMember then throws
        // unless member was already loaded.
        myDao = daoSession != null ? daoSession.getGroupMemberDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public IMConstants.IMMessageUserRole getUser_role() {
        return user_role;
    }

    public void setUser_role(IMConstants.IMMessageUserRole user_role) {
        this.user_role = user_role;
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public Integer getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(Integer is_admin) {
        this.is_admin = is_admin;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public int getMsg_status() {
        return msg_status;
    }

    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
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

    public void setPush_status(int push_status) {
        this.push_status = push_status;
    }

    public int getPush_status() {
        return this.push_status;
    }

    public void setJoin_time(Date join_time) {
        this.join_time = join_time;
    }

    public Date getJoin_time() {
        return join_time;
    }

    /**
     * To-one relationship, resolved on first access.
     * Changes to to-one relations are not persisted, make changes to the target entity.
     */
    public User getMember() {
        // Once loaded, the User is kept, so later changes to user_id or user_role do not trigger a
        // new lookup.
        if (member == null) {
            if (daoSession == null) {
                // A GroupMember that was never attached has no session to run the query through.
                throw new DaoException("Entity is detached from Dao Context");
            }

            List<User> users = daoSession.getUserDao().queryRaw(
                    " where " + UserDao.Properties.User_id.columnName + "=" + this.user_id +
                            " and " + UserDao.Properties.Role.columnName + "=" + getUser_role().value()
            );
            // If no User row matches, member stays null and the next call queries again.
            if (users != null && users.size() > 0) {
                member = users.get(0);

                // Remark name and header are copied from the current user's teacher or student
                // contact row for this member onto the cached User. Other roles keep the User's
                // own remark fields.
                if (JsonProvider.getInstance().getCurrentUser().getRole() == IMConstants.IMMessageUserRole.TEACHER) {
                    // Contact rows are keyed by the current user's id and the contact's user id,
                    // and the first match supplies the remark values.
                    List<TeacherContact> teacherContacts = daoSession.getTeacherContactDao().queryRaw(" where "
                            + TeacherContactDao.Properties.User_id.columnName + "=" + JsonProvider.getInstance().getCurrentUser().getUser_id()
                            + " and " + TeacherContactDao.Properties.Contact_id.columnName + "=" + member.getUser_id()
                    );
                    if (teacherContacts != null && teacherContacts.size() > 0) {
                        member.setRemark_name(teacherContacts.get(0).getRemark_name());
                        member.setRemark_header(teacherContacts.get(0).getRemark_header());
                    }
                } else if (JsonProvider.getInstance().getCurrentUser().getRole() == IMConstants.IMMessageUserRole.STUDENT) {
                    List<StudentContact> studentContacts = daoSession.getStudentContactDao().queryRaw(" where "
                            + StudentContactDao.Properties.User_id.columnName + "=" + JsonProvider.getInstance().getCurrentUser().getUser_id()
                            + " and " + StudentContactDao.Properties.Contact_id.columnName + "=" + member.getUser_id()
                    );
                    if (studentContacts != null && studentContacts.size() > 0) {
                        member.setRemark_name(studentContacts.get(0).getRemark_name());
                        member.setRemark_header(studentContacts.get(0).getRemark_header());
                    }

                }

            }
        }

        // Returns null when no User row matches the id and role.
        return member;
    }

}
