package com.baijiahulian.hermes.dao;

import com.baijiahulian.hermes.IMConstants;

import java.util.Date;

/**
 * Entity for one INSTITUTION_CONTACT row, mapped by InstitutionContactDao: one contact
 * (contact_id in contact_role) in the address book of the institution org_id. The DAO stores
 * contact_role as its integer value() and create_time as epoch milliseconds.
 */
public class InstitutionContact {

    /**
     * Null until the row is inserted; InstitutionContactDao.updateKeyAfterInsert then writes the row id
     * SQLite assigned.
     */
    private Long id;
    private long org_id;
    private long contact_id;
    /**
     * Must be set before saving: the DAO calls value() on it without a null check.
     */
    private IMConstants.IMMessageUserRole contact_role;
    private Date create_time;
    /**
     * Stored in column MARK_NAME, and remark_header in MARK_HEADER.
     */
    private String remark_name;
    private String remark_header;

    public InstitutionContact() {
    }

    public InstitutionContact(Long id) {
        this.id = id;
    }

    /**
     * The remark fields are not arguments; InstitutionContactDao.readEntity sets them afterwards.
     */
    public InstitutionContact(Long id, long org_id, long contact_id, IMConstants.IMMessageUserRole contact_role, Date create_time) {
        this.id = id;
        this.org_id = org_id;
        this.contact_id = contact_id;
        this.contact_role = contact_role;
        this.create_time = create_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOrg_id() {
        return org_id;
    }

    public void setOrg_id(long org_id) {
        this.org_id = org_id;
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

    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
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
}
