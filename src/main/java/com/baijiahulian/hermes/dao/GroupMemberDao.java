/*
 * Maps GroupMember entities to rows of the GROUP_MEMBER SQLite table by supplying the hooks that
 * greenDAO's AbstractDao calls when it inserts, loads, refreshes, updates and attaches entities.
 * Four places share one column order: the Properties ordinals, the CREATE TABLE column list, the
 * 1-based bind indices in bindValues and the cursor offsets in both readEntity methods. Adding or
 * moving a column therefore means changing all four together. When an instance is built with a
 * DaoSession, each attached entity receives that session through __setDaoSession.
 */
package com.baijiahulian.hermes.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baijiahulian.hermes.IMConstants;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class GroupMemberDao extends AbstractDao<GroupMember, Long> {

    public static final String TABLENAME = "GROUP_MEMBER";

    /**
     * Properties of entity GroupMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
    	/**
    	 * Each ordinal is the column's position in the row, and bindValues uses that ordinal plus
    	 * one as its parameter index; the fourth argument marks _id as the primary key.
    	 */
    	public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    	public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
    	public final static Property User_role = new Property(2, int.class, "user_role", false, "USER_ROLE");
    	public final static Property Group_id = new Property(3, long.class, "group_id", false, "GROUP_ID");
    	public final static Property Is_admin = new Property(4, Integer.class, "is_admin", false, "IS_ADMIN");
    	public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
    	public final static Property Create_time = new Property(6, Date.class, "create_time", false, "CREATE_TIME");
    	public final static Property Msg_status = new Property(7, Integer.class, "msg_status", false, "MSG_STATUS");
    	public final static Property Remark_name = new Property(8, String.class, "remark_name", false, "REMARK_NAME");
    	public final static Property Remark_header = new Property(9, String.class, "remark_header", false, "REMARK_HEADER");
    	public final static Property Push_status = new Property(10, Integer.class, "push_status", false, "PUSH_STATUS");
    	public final static Property Join_time = new Property(11, Date.class, "josin_time", false, "JOIN_TIME");
    }

    /**
     * This is the session handed to each attached entity; it stays null when the instance is built
     * with the one-argument constructor.
     */
    private DaoSession daoSession;

    
    public GroupMemberDao(DaoConfig config) {
        super(config);
    }
    
    public GroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'GROUP_MEMBER'
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id, USER_ID, USER_ROLE and GROUP_ID carry constraints, so every other column
        // accepts NULL, which the read methods turn into 0 or null.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' INTEGER NOT NULL ," + // 1: user_id
                "'USER_ROLE' INTEGER NOT NULL ," + // 2: user_role
                "'GROUP_ID' INTEGER NOT NULL ," + // 3: group_id
                "'IS_ADMIN' INTEGER," + // 4: is_admin
                "'STATUS' INTEGER," + // 5: status
                "'CREATE_TIME' INTEGER," + // 6: create_time
                "'MSG_STATUS' INTEGER," + // 7: msg_status
                "'REMARK_NAME' TEXT," + // 8: remark_name
                "'REMARK_HEADER' TEXT," + // 9: remark_header
                "'PUSH_STATUS' INTEGER," + // 10: push_status
                "'JOIN_TIME' INTEGER);"); // 11: join_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false this yields DROP TABLE 'GROUP_MEMBER', which fails when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupMember entity) {
        // The statement is reused, so clearing comes first: a null field skips its bind and must
        // leave that parameter NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT picks the key and
        // updateKeyAfterInsert copies it back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_id());
        // The role is stored as its integer code, and both readEntity methods turn it back with
        // IMMessageUserRole.valueOf.
        stmt.bindLong(3, entity.getUser_role().value());
        stmt.bindLong(4, entity.getGroup_id());
 
        Integer is_admin = entity.getIs_admin();
        if (is_admin != null) {
            stmt.bindLong(5, is_admin);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        Date create_time = entity.getCreate_time();
        if (create_time != null) {
            // Dates are stored as epoch milliseconds from getTime() and rebuilt with new
            // Date(long) on read.
            stmt.bindLong(7, create_time.getTime());
        }
 
        Integer msg_status = entity.getMsg_status();
        if (msg_status != null) {
            stmt.bindLong(8, msg_status);
        }
 
        String remark_name = entity.getRemark_name();
        if (remark_name != null) {
            stmt.bindString(9, remark_name);
        }
 
        String remark_head = entity.getRemark_header();
        if (remark_head != null) {
            stmt.bindString(10, remark_head);
        }
        
        stmt.bindLong(11, entity.getPush_status());
        
        Date josin_time = entity.getJoin_time();
        if (josin_time != null) {
        	stmt.bindLong(12, josin_time.getTime());
        }
        
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the window that starts at offset, and NULL yields
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupMember readEntity(Cursor cursor, int offset) {
        // The constructor takes id, user id, role, group id, is_admin, status, create_time,
        // msg_status and the push status from offset 10, while remark name, remark header and join
        // time are set afterwards. NULL integer columns become 0 and NULL dates become null.
        GroupMember entity = new GroupMember( //
        	cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // user_id
            IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 2)), // user_role
            cursor.getLong(offset + 3), // group_id
            cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4), // is_admin
            cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // create_time
            cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7), // msg_status
            cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10) //push
        );
        entity.setRemark_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark_header(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));//head
        entity.setJoin_time(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupMember entity, int offset) {
        // Refills an existing entity in place from the same column layout; a NULL MSG_STATUS
        // becomes null here, while the other NULL integer columns become 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setUser_role(IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 2)));
        entity.setGroup_id(cursor.getLong(offset + 3));
        entity.setIs_admin(cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5));
        entity.setCreate_time(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setMsg_status(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRemark_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark_header(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));//head
        entity.setPush_status(cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10));
        entity.setJoin_time(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
    }
     
    /** @inheritdoc */
    @Override
    protected void attachEntity(GroupMember entity) {
        // After the base class attaches the entity, the entity is given this DAO's session, which
        // is null with the one-argument constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GroupMember entity, long rowId) {
        // SQLite's row id for an INTEGER PRIMARY KEY column is the new _id, so rowId 7 sets the
        // entity's id to 7 and returns 7 as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupMember entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao.update to be used on these entities.
        return true;
    }
    
}
