package com.baijiahulian.hermes.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baijiahulian.hermes.IMConstants;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO mapping between NewFans and the NEW_FANS table, keyed by the autoincrement _id column.
 */
public class NewFansDao extends AbstractDao<NewFans, Long> {

    public static final String TABLENAME = "NEW_FANS";

    public static class Properties {
        /**
         * The first number is the column position. Cursor reads use offset + position and binds
         * use position + 1, so keep this order, createTable and the readers in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        /**
         * Roles are kept as int from the enum's value(), not its name.
         */
        public final static Property User_role = new Property(2, int.class, "user_role", false, "USER_ROLE");
        public final static Property Fans_id = new Property(3, long.class, "fans_id", false, "FANS_ID");
        public final static Property Fans_role = new Property(4, int.class, "fans_role", false, "FANS_ROLE");
    }

    ;

    public NewFansDao(DaoConfig config) {
        super(config);
    }

    public NewFansDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // DaoMaster.upgradeIM20 calls this with ifNotExists true on databases from version 120.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'NEW_FANS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' INTEGER NOT NULL ," + // 1: user_id
                "'USER_ROLE' INTEGER NOT NULL ," + // 2: user_role
                "'FANS_ID' INTEGER NOT NULL ," + // 3: fans_id
                "'FANS_ROLE' INTEGER NOT NULL );"); // 4: fans_role
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, NewFans entity) {
        // The statement is reused; clearing it makes a null id bind as NULL instead of the last
        // entity's id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Without an id, slot 1 stays NULL and SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_id());
        // Both roles must be non-null; they are stored as their integer value().
        stmt.bindLong(3, entity.getUser_role().value());
        stmt.bindLong(4, entity.getFans_id());
        stmt.bindLong(5, entity.getFans_role().value());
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
    public NewFans readEntity(Cursor cursor, int offset) {
        NewFans entity = new NewFans( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // user_id
                IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 2)), // user_role
                cursor.getLong(offset + 3), // fans_id
                IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 4)) // fans_role
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, NewFans entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setUser_role(IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 2)));
        entity.setFans_id(cursor.getLong(offset + 3));
        entity.setFans_role(IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 4)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(NewFans entity, long rowId) {
        // Writes the assigned row id back so a later delete reaches this row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(NewFans entity) {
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
}
