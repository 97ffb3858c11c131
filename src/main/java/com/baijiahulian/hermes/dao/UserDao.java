package com.baijiahulian.hermes.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baijiahulian.hermes.IMConstants;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO mapping between User and the USER table, keyed by the autoincrement _id column. Only
 * the user's own data is stored here: remarks come from the contact tables and the follow and
 * black-list state from SOCIAL_CONTACTS, which IMStorageHelper joins in.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    public static class Properties {
        /**
         * The first number is the column position. Cursor reads use offset + position and binds
         * use position + 1, so keep this order, createTable and the readers in step. The joined
         * selects in IMStorageHelper read these six columns at cursor indices 0 to 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        /**
         * Kept as int from the enum's value(), not its name.
         */
        public final static Property Role = new Property(4, int.class, "role", false, "ROLE");
        public final static Property Name_header = new Property(5, String.class, "name_header", false, "NAME_HEADER");
    }

    ;

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' INTEGER NOT NULL ," + // 1: user_id
                "'NAME' TEXT," + // 2: name
                "'AVATAR' TEXT," + // 3: avatar
                "'ROLE' INTEGER NOT NULL ," + // 4: role
                "'NAME_HEADER' TEXT);"); // 5: name_header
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
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The statement is reused. Clearing makes every nullable field skipped below bind as NULL
        // instead of keeping the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Without an id, slot 1 stays NULL and SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUser_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        // role must be non-null; it is stored as its integer value().
        stmt.bindLong(5, entity.getRole().value());

        String name_header = entity.getName_header();
        if (name_header != null) {
            stmt.bindString(6, name_header);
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
    public User readEntity(Cursor cursor, int offset) {
        // The constructor takes user_id, name, avatar and role; id and name_header are set
        // afterwards.
        User entity = new User( //
                cursor.getLong(offset + 1), // user_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
                IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 4)) // role
        );
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName_header(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRole(IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 4)));
        entity.setName_header(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes the assigned row id back so later updates reach this row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(User entity) {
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
     * Puts a user built from a joined query into this session's identity scope under its row id,
     * so a later load of that row returns this object with its remarks and follow state. lock
     * says whether the scope is locked while putting. A user without an id is not put.
     */
    public void put(User entity, boolean lock) {
        attachEntity(getKey(entity), entity, lock);
    }
}
