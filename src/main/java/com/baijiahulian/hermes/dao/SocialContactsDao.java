/*
 * Maps SocialContacts objects to the SQLite table SOCIAL_CONTACTS through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues turns an entity into statement
 * parameters, with enums stored as their int value() and dates as epoch milliseconds. The two
 * readEntity methods reverse that from a cursor. The Properties ordinals, the column order in
 * createTable, the bind indexes (ordinal plus one) and the cursor offsets must all line up, so any
 * column change has to touch all four. loadBy adds a lookup by the user and contact pair.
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

public class SocialContactsDao extends AbstractDao<SocialContacts, Long> {

    public static final String TABLENAME = "SOCIAL_CONTACTS";

    /**
     * Each Property's first argument is its column ordinal, used both as the cursor offset in
     * readEntity and, plus one, as the bind index in bindValues; columnName feeds the WHERE clause
     * in loadBy.
     */
    public static class Properties {

        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        /**
         * The role enums are declared as int because they are stored as their value() in NOT NULL
         * columns; the four status enums below are Integer because their columns accept NULL.
         */
        public final static Property User_role = new Property(2, int.class, "user_role", false, "USER_ROLE");
        public final static Property Contact_id = new Property(3, long.class, "contact_id", false, "CONTACT_ID");
        public final static Property Contact_role = new Property(4, int.class, "contact_role", false, "CONTACT_ROLE");
        public final static Property Remark_name = new Property(5, String.class, "remark_name", false, "REMARK_NAME");
        public final static Property Remark_header = new Property(6, String.class, "remark_header", false, "REMARK_HEADER");
        public final static Property Black_status = new Property(7, Integer.class, "black_status", false, "BLACK_STATUS");
        public final static Property Origin_type = new Property(8, Integer.class, "origin_type", false, "ORIGIN_TYPE");
        public final static Property Focus_type = new Property(9, Integer.class, "focus_type", false, "FOCUS_TYPE");
        public final static Property Tiny_focus = new Property(10, Integer.class, "tiny_focus", false, "TINY_FOCUS");
        public final static Property Focus_time = new Property(11, Date.class, "focus_time", false, "FOCUS_TIME");
        public final static Property Fans_time = new Property(12, Date.class, "fans_time", false, "FANS_TIME");
        public final static Property Black_time = new Property(13, Date.class, "black_time", false, "BLACK_TIME");
    }

    ;

    public SocialContactsDao(DaoConfig config) {
        super(config);
    }

    public SocialContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty prefix makes CREATE TABLE fail when the table already exists, while "IF NOT
        // EXISTS " turns that case into a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id lets SQLite pick the key when bindValues leaves parameter 1
        // unbound; only the ids and roles are NOT NULL, matching the fields bindValues always
        // binds.
        db.execSQL("CREATE TABLE " + constraint + "'SOCIAL_CONTACTS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' INTEGER NOT NULL ," + // 1: user_id
                "'USER_ROLE' INTEGER NOT NULL ," + // 2: user_role
                "'CONTACT_ID' INTEGER NOT NULL ," + // 3: contact_id
                "'CONTACT_ROLE' INTEGER NOT NULL ," + // 4: contact_role
                "'REMARK_NAME' TEXT," + // 5: remark_name
                "'REMARK_HEADER' TEXT," + // 6: remark_header
                "'BLACK_STATUS' INTEGER," + // 7: black_status
                "'ORIGIN_TYPE' INTEGER," + // 8: origin_type
                "'FOCUS_TYPE' INTEGER," + // 9: focus_type
                "'TINY_FOCUS' INTEGER," + // 10: tiny_focus
                "'FOCUS_TIME' INTEGER," + // 11: focus_time
                "'FANS_TIME' INTEGER," + // 12: fans_time
                "'BLACK_TIME' INTEGER);"); // 13: black_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SOCIAL_CONTACTS'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, SocialContacts entity) {
        // The statement is reused across entities, so clearing first resets every parameter to
        // NULL; without it a null field would keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving parameter 1 unbound inserts NULL into _id, which SQLite replaces with a new row
        // id that updateKeyAfterInsert then stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_id());
        // value() is called without a null check, so a null role throws here before anything is
        // written.
        stmt.bindLong(3, entity.getUser_role().value());
        stmt.bindLong(4, entity.getContact_id());
        stmt.bindLong(5, entity.getContact_role().value());

        String remark_name = entity.getRemark_name();
        if (remark_name != null) {
            stmt.bindString(6, remark_name);
        }

        String remark_header = entity.getRemark_header();
        if (remark_header != null) {
            stmt.bindString(7, remark_header);
        }

        // The enum is dereferenced first; the null check only covers value() returning null, in
        // which case parameter 8 stays NULL after clearBindings.
        Integer black_status = entity.getBlack_status().value();
        if (black_status != null) {
            stmt.bindLong(8, black_status);
        }

        Integer origin_type = entity.getOrigin_type().value();
        if (origin_type != null) {
            stmt.bindLong(9, origin_type);
        }

        Integer focus_type = entity.getFocus_type().value();
        if (focus_type != null) {
            stmt.bindLong(10, focus_type);
        }

        Integer tiny_focus = entity.getTiny_focus().value();
        if (tiny_focus != null) {
            stmt.bindLong(11, tiny_focus);
        }

        Date focus_time = entity.getFocus_time();
        if (focus_time != null) {
            // Dates are written as epoch milliseconds, so for example a Date at 1000 ms past the
            // epoch is stored as 1000 and readEntity rebuilds it with new Date(1000).
            stmt.bindLong(12, focus_time.getTime());
        }

        Date fans_time = entity.getFans_time();
        if (fans_time != null) {
            stmt.bindLong(13, fans_time.getTime());
        }

        Date black_time = entity.getBlack_time();
        if (black_time != null) {
            stmt.bindLong(14, black_time.getTime());
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read at
        // offset plus ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SocialContacts readEntity(Cursor cursor, int offset) {
        // Column offset plus N holds the Property with ordinal N; nullable TEXT and date columns
        // are checked with isNull first because getString and getLong cannot signal NULL
        // themselves.
        SocialContacts entity = new SocialContacts( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // user_id
                IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 2)), // user_role
                cursor.getLong(offset + 3), // contact_id
                IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 4)), // contact_role
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark_name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark_header
                IMConstants.IMBlackStatus.valueOf(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7)), // black_status
                IMConstants.IMOriginType.valueOf(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8)), // origin_type
                IMConstants.IMFocusType.valueOf(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9)), // focus_type
                IMConstants.IMTinyFocus.valueOf(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10)), // tiny_focus
                cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)), // focus_time
                cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // fans_time
                cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)) // black_time
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SocialContacts entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, using the same offsets
        // and conversions as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setUser_role(IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 2)));
        entity.setContact_id(cursor.getLong(offset + 3));
        entity.setContact_role(IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 4)));
        entity.setRemark_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark_header(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBlack_status(IMConstants.IMBlackStatus.valueOf(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7)));
        entity.setOrigin_type(IMConstants.IMOriginType.valueOf(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8)));
        entity.setFocus_type(IMConstants.IMFocusType.valueOf(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9)));
        entity.setTiny_focus(IMConstants.IMTinyFocus.valueOf(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10)));
        entity.setFocus_time(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
        entity.setFans_time(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setBlack_time(cursor.isNull(offset + 13) ? null : new Date(cursor.getLong(offset + 13)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(SocialContacts entity, long rowId) {
        // Writes the SQLite row id back so later updates or deletes of the same object find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SocialContacts entity) {
        // A null entity yields a null key instead of throwing.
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
        // Returning true lets AbstractDao run UPDATE statements for this entity.
        return true;
    }

    /**
     * The parameters come in contact-then-user order, while the WHERE clause lists the user
     * columns first. If each role's value() were 2, userId 5 and contactId 9 would give " where
     * USER_ID=5 and USER_ROLE=2 and CONTACT_ID=9 and CONTACT_ROLE=2".
     */
    public SocialContacts loadBy(long contactId, IMConstants.IMMessageUserRole contactRole, long userId, IMConstants.IMMessageUserRole userRole) {
        List<SocialContacts> list = queryRaw(" where " +
                Properties.User_id.columnName + "=" + userId + " and " +
                Properties.User_role.columnName + "=" + userRole.value() + " and " +
                Properties.Contact_id.columnName + "=" + contactId + " and " +
                Properties.Contact_role.columnName + "=" + contactRole.value());
        // The table has no unique constraint on these four columns, so several rows can match;
        // only the first one returned is used, and no match gives null.
        if (list.size() == 0)
            return null;
        else
            return list.get(0);
    }
}
