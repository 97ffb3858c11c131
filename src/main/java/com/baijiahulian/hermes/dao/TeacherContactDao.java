/*
 * Persists TeacherContact objects in the SQLite table TEACHER_CONTACT through greenDAO's
 * AbstractDao, with the same columns and conversions as StudentContactDao. Each row holds a user
 * id, a contact id and role, an optional creation time and two optional remarks. bindValues writes
 * an entity into an insert or update statement, and the two readEntity methods rebuild one from a
 * cursor. Both depend on the Properties ordinals matching the createTable column order. loadBy
 * looks up one contact of a user.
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
import java.util.List;

/**
 * DAO for table TEACHER_CONTACT
 */
public class TeacherContactDao extends AbstractDao<TeacherContact, Long> {

    public static final String TABLENAME = "TEACHER_CONTACT";

    /**
     * Each ordinal is the cursor offset of its column and, plus one, its bind index. The remark
     * properties keep the entity names remark_name and remark_header but use the columns MARK_NAME
     * and MARK_HEADER.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        public final static Property Contact_id = new Property(2, long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Contact_role = new Property(3, int.class, "contact_role", false, "CONTACT_ROLE");
        public final static Property Create_time = new Property(4, Date.class, "create_time", false, "CREATE_TIME");
        public final static Property Mark_name = new Property(5, String.class, "remark_name", false, "MARK_NAME");
        public final static Property Mark_header = new Property(6, String.class, "remark_header", false, "MARK_HEADER");
    }

    ;


    public TeacherContactDao(DaoConfig config) {
        super(config);
    }

    public TeacherContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty prefix makes CREATE TABLE throw if the table exists; "IF NOT EXISTS " lets
        // repeated calls do nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the user, contact and role columns are NOT NULL; _id is filled by AUTOINCREMENT
        // when left NULL on insert.
        db.execSQL("CREATE TABLE " + constraint + "'TEACHER_CONTACT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' INTEGER NOT NULL ," + // 1: user_id
                "'CONTACT_ID' INTEGER NOT NULL ," + // 2: contact_id
                "'CONTACT_ROLE' INTEGER NOT NULL ," + // 3: contact_role
                "'CREATE_TIME' INTEGER ," + // 4: create_time
                "'MARK_NAME' TEXT ," + // 5: remark_name
                "'MARK_HEADER' TEXT);"); // 6: remark_header
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // The table name comes from TABLENAME, keeping the DROP in step with that constant.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, TeacherContact entity) {
        // Every parameter starts as NULL after clearing, so fields skipped for being null do not
        // carry over values from a previous bind on this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // An unbound parameter 1 inserts NULL into _id, and SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindLong(3, entity.getContact_id());
        // value() is called on the role without a null check, so a contact without a role fails
        // here on save.
        stmt.bindLong(4, entity.getContact_role().value());

        Date create_time = entity.getCreate_time();
        if (create_time != null) {
            // Saved as epoch milliseconds and read back with new Date(long).
            stmt.bindLong(5, create_time.getTime());
        }

        String remark_name = entity.getRemark_name();
        if (remark_name != null) {
            stmt.bindString(6, remark_name);
        }

        String remark_header = entity.getRemark_header();
        if (remark_header != null) {
            stmt.bindString(7, remark_header);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TeacherContact readEntity(Cursor cursor, int offset) {
        // The five-argument constructor covers id through create_time; the two remark columns are
        // applied with setters after construction.
        TeacherContact entity = new TeacherContact( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // user_id
                cursor.getLong(offset + 2), // contact_id
                IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 3)), // contact_role
                cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)) // create_time
        );
        entity.setRemark_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark_header(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TeacherContact entity, int offset) {
        // Overwrites all seven fields of the given instance from the cursor, starting at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setContact_id(cursor.getLong(offset + 2));
        entity.setContact_role(IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 3)));
        entity.setCreate_time(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setRemark_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark_header(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(TeacherContact entity, long rowId) {
        // Copies the assigned row id onto the entity, making it addressable by key for later
        // updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(TeacherContact entity) {
        // A null entity returns a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The clause is built from raw numbers: userId 4 and contactId 11 give " where USER_ID=4 and
     * CONTACT_ID=11 and CONTACT_ROLE=" followed by the role's value(). A null contactRole throws
     * before any query runs.
     */
    public TeacherContact loadBy(long userId, long contactId, IMConstants.IMMessageUserRole contactRole) {
        List<TeacherContact> list = queryRaw(" where " + Properties.User_id.columnName + "=" + userId + " and " +
                Properties.Contact_id.columnName + "=" + contactId + " and " +
                Properties.Contact_role.columnName + "=" + contactRole.value());
        // Returns null when nothing matches, or the first row when several share the same user,
        // contact and role, since the schema does not prevent duplicates.
        if (list.size() == 0)
            return null;
        else
            return list.get(0);
    }
}
