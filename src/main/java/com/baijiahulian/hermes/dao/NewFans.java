package com.baijiahulian.hermes.dao;

import com.baijiahulian.hermes.IMConstants;

/**
 * Entity for one NEW_FANS row, mapped by NewFansDao: fans_id in fans_role has newly followed the
 * owner user_id in user_role, and the owner has not looked at the new-fans list since. Both roles
 * are stored as their integer value().
 */
public class NewFans {

    /**
     * Null until the row is inserted; NewFansDao.updateKeyAfterInsert then writes the row id.
     */
    private Long id;
    private long user_id;
    /**
     * Must be set before saving, like fans_role: the DAO calls value() on both without a null
     * check.
     */
    private IMConstants.IMMessageUserRole user_role;
    private long fans_id;
    private IMConstants.IMMessageUserRole fans_role;

    public NewFans() {
    }

    public NewFans(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the column order used by NewFansDao.readEntity.
     */
    public NewFans(Long id, long user_id, IMConstants.IMMessageUserRole user_role, long fans_id, IMConstants.IMMessageUserRole fans_role) {
        this.id = id;
        this.user_id = user_id;
        this.user_role = user_role;
        this.fans_id = fans_id;
        this.fans_role = fans_role;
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

    public long getFans_id() {
        return fans_id;
    }

    public void setFans_id(long fans_id) {
        this.fans_id = fans_id;
    }

    public IMConstants.IMMessageUserRole getFans_role() {
        return fans_role;
    }

    public void setFans_role(IMConstants.IMMessageUserRole fans_role) {
        this.fans_role = fans_role;
    }
}
