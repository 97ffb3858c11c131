/*
 * Holds one row of the SOCIAL_CONTACTS table: a link from a user to a contact, each identified by
 * an id and a role, plus optional remark text, four enum-valued statuses and three timestamps.
 * SocialContactsDao builds instances through the full constructor or the setters when reading a
 * cursor. It reads them back through the getters when binding an insert or update. Nothing here
 * validates values, so the DAO's binding rules decide which fields must be set before saving.
 */
package com.baijiahulian.hermes.dao;

import com.baijiahulian.hermes.IMConstants;

import java.util.Date;

public class SocialContacts {

    /**
     * Null until the row is inserted; the DAO then copies the SQLite row id in through setId, and
     * a null id is bound as NULL so the database assigns one.
     */
    private Long id;
    private long user_id;
    /**
     * Stored as the int from value() in a NOT NULL column, and the DAO calls value() on it without
     * a null check, so it must be set before saving; contact_role follows the same rule.
     */
    private IMConstants.IMMessageUserRole user_role;
    private long contact_id;
    private IMConstants.IMMessageUserRole contact_role;
    /**
     * Remark name and header may stay null; the DAO then leaves their TEXT columns NULL.
     */
    private String remark_name;
    private String remark_header;
    /**
     * The DAO calls value() on each of these four enums before its null check, so each needs a
     * constant set when saving; the column is NULL only when that constant's value() yields null.
     */
    private IMConstants.IMBlackStatus black_status;
    private IMConstants.IMOriginType origin_type;
    private IMConstants.IMFocusType focus_type;
    private IMConstants.IMTinyFocus tiny_focus;
    /**
     * Each of these three dates is saved as epoch milliseconds from getTime() and rebuilt with new
     * Date(long); a null date maps to a NULL column and back.
     */
    private Date focus_time;
    private Date fans_time;
    private Date black_time;

    public SocialContacts() {
    }

    public SocialContacts(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table's column order 0 to 13, which is the order in which
     * SocialContactsDao.readEntity reads cursor columns into this call.
     */
    public SocialContacts(Long id, long user_id, IMConstants.IMMessageUserRole user_role, long contact_id, IMConstants.IMMessageUserRole contact_role, String remark_name, String remark_header, IMConstants.IMBlackStatus black_status, IMConstants.IMOriginType origin_type, IMConstants.IMFocusType focus_type, IMConstants.IMTinyFocus tiny_focus, Date focus_time, Date fans_time, Date black_time) {
        this.id = id;
        this.user_id = user_id;
        this.user_role = user_role;
        this.contact_id = contact_id;
        this.contact_role = contact_role;
        this.remark_name = remark_name;
        this.remark_header = remark_header;
        this.black_status = black_status;
        this.origin_type = origin_type;
        this.focus_type = focus_type;
        this.tiny_focus = tiny_focus;
        this.focus_time = focus_time;
        this.fans_time = fans_time;
        this.black_time = black_time;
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

    public long getContact_id() {
        return contact_id;
    }

    public void setContact_id(long contact_id) {
        this.contact_id = contact_id;
    }

    public IMConstants.IMMessageUserRole getContact_role() {
        return contact_role;
    }

    public void setContact_role(IMConstants.IMMessageUserRole contact_role) {
        this.contact_role = contact_role;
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

    public IMConstants.IMBlackStatus getBlack_status() {
        return black_status;
    }

    public void setBlack_status(IMConstants.IMBlackStatus black_status) {
        this.black_status = black_status;
    }

    public IMConstants.IMOriginType getOrigin_type() {
        return origin_type;
    }

    public void setOrigin_type(IMConstants.IMOriginType origin_type) {
        this.origin_type = origin_type;
    }

    public IMConstants.IMFocusType getFocus_type() {
        return focus_type;
    }

    public void setFocus_type(IMConstants.IMFocusType focus_type) {
        this.focus_type = focus_type;
    }

    public IMConstants.IMTinyFocus getTiny_focus() {
        return tiny_focus;
    }

    public void setTiny_focus(IMConstants.IMTinyFocus tiny_focus) {
        this.tiny_focus = tiny_focus;
    }

    public Date getFocus_time() {
        return focus_time;
    }

    public void setFocus_time(Date focus_time) {
        this.focus_time = focus_time;
    }

    public Date getFans_time() {
        return fans_time;
    }

    public void setFans_time(Date fans_time) {
        this.fans_time = fans_time;
    }

    public void setBlack_time(Date black_time) {
        this.black_time = black_time;
    }

    public Date getBlack_time() {
        return black_time;
    }
}
