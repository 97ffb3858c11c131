/*
 * Stores IM user records in the SQLite table TXIMUSER through greenDAO. Reads and writes map each
 * TXIMUser field to a fixed column position, 0 through 7, so the order in Properties, createTable,
 * bindEntity, readUser and readUserFields must stay the same. Static helpers rebuild the table in
 * place, and findByUserId and saveOrUpdate look up and store a user by its userId column instead
 * of the _id key.
 */
package com.baijiahulian.tianxiao.im.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

import unnamed.ImageHostReplacer;
import unnamed.UserDaoSession;

/**
 * The DAO is keyed by the nullable _id column, which is why the key type is Long. Lookups by
 * userId go through queryBuilder instead.
 */
public class TXIMUserDao extends AbstractDao<TXIMUser, Long> {

    public static final String TABLENAME = "TXIMUSER";

    public TXIMUserDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Properties of entity TXIMUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position that the read methods add to the
         * cursor offset. Bind positions are this number plus one, so userId at 1 binds at 2.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property userIdProperty = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property userTypeProperty = new Property(2, int.class, "userType", false, "USER_TYPE");
        public final static Property userRoleProperty = new Property(3, int.class, "userRole", false, "USER_ROLE");
        public final static Property userTypeStringProperty = new Property(4, String.class, "userTypeString", false, "USER_ROLE_NAME");
        public final static Property nameProperty = new Property(5, String.class, "name", false, "NAME");
        public final static Property avatarUrlProperty = new Property(6, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property mobileProperty = new Property(7, String.class, "mobile", false, "MOBILE");
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so calling this on an existing table does nothing
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TXIMUSER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 2: userType
                "\"USER_ROLE\" INTEGER NOT NULL ," + // 3: userRole
                "\"USER_ROLE_NAME\" TEXT," + // 4: userTypeString
                "\"NAME\" TEXT," + // 5: name
                "\"AVATAR_URL\" TEXT," + // 6: avatarUrl
                "\"MOBILE\" TEXT" + // 7: mobile
                ");");
    }

    public static void renameToTmp(SQLiteDatabase db) {
        // This must run before createTable in migrate, because the new table reuses the name
        // TXIMUSER.
        db.execSQL("ALTER TABLE \"TXIMUSER\" RENAME TO \"_TMP_TXIMUSER\"");
    }

    public static void copyFromTmp(SQLiteDatabase db) {
        // Every copied row gets an empty string in USER_ROLE_NAME, whatever the old table held.
        // The other seven columns are copied by position.
        db.execSQL("INSERT INTO \"TXIMUSER\" " +
                "SELECT _id, USER_ID, USER_TYPE, USER_ROLE, '', NAME, AVATAR_URL, MOBILE FROM _TMP_TXIMUSER");
    }

    public static void dropTmp(SQLiteDatabase db, boolean ifExists) {
        String constraint = ifExists ? "IF EXISTS " : "";
        db.execSQL("DROP TABLE " + constraint + "\"_TMP_TXIMUSER\"");
    }

    /**
     * The steps run in a fixed order: rename, create a fresh table, copy, then drop. If the drop
     * ran before the copy, all rows would be lost. With ifExists true, the table is created
     * without IF NOT EXISTS and the drop uses IF EXISTS.
     */
    public static void migrate(SQLiteDatabase db, boolean ifExists) {
        renameToTmp(db);
        createTable(db, !ifExists);
        copyFromTmp(db);
        dropTmp(db, ifExists);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TXIMUser entity) {
        bindEntity(stmt, entity);
    }

    protected void bindEntity(SQLiteStatement stmt, TXIMUser entity) {
        // Null fields below are skipped rather than bound. Clearing first makes them bind as SQL
        // NULL instead of keeping values left from the previous entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 unbound, so SQLite assigns the INTEGER PRIMARY KEY
            // itself. updateKeyAfterInsert then writes that row id back to the entity.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getUserType());
        stmt.bindLong(4, entity.getUserRole());

        String userTypeString = entity.getUserTypeName();
        if (userTypeString != null) {
            stmt.bindString(5, userTypeString);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            // The stored URL is the result of replaceImgHost, so the column can differ from the
            // entity's own avatarUrl.
            stmt.bindString(7, ImageHostReplacer.getInstance().replaceImgHost(avatarUrl));
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return readId(cursor, offset);
    }

    public Long readId(Cursor cursor, int offset) {
        // offset is the index of the first entity column within the cursor row, and each field
        // adds its position to it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TXIMUser readEntity(Cursor cursor, int offset) {
        return readUser(cursor, offset);
    }

    /**
     * This builds a new entity, while readUserFields fills an existing one from the same
     * positions. A change to one must be mirrored in the other.
     */
    public TXIMUser readUser(Cursor cursor, int offset) {
        TXIMUser entity = new TXIMUser( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // userId
                transUserType(cursor.getInt(offset + 2)), // userType
                transUserRole(cursor.getInt(offset + 3)), // userRole
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userTypeString
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatarUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // mobile
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TXIMUser entity, int offset) {
        readUserFields(cursor, entity, offset);
    }

    public void readUserFields(Cursor cursor, TXIMUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setUserType(transUserType(cursor.getInt(offset + 2)));
        entity.setUserRole(transUserRole(cursor.getInt(offset + 3)));
        entity.setUserTypeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatarUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * Returns the value unchanged, so the stored userType and userRole pass through as they are.
     */
    private int transUserType(int userType) {
        return userType;
    }

    private int transUserRole(int userRole) {
        return userRole;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(TXIMUser entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so a later update of the same
        // object targets that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(TXIMUser entity) {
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


    // region filter
    public TXIMUser findByUserId(long userId) {
        // A userId of 0 returns null without running a query.
        if (userId == 0) {
            return null;
        }
        List<TXIMUser> list = queryBuilder()
                .where(Properties.userIdProperty.eq(userId))
                .limit(1)
                .build()
                .list();
        // limit(1) returns at most one row. If several rows share a userId, which one is returned
        // is left to the database.
        return list.size() == 0 ? null : list.get(0);
    }

    /**
     * Matches rows by userId, not _id. A null user throws a NullPointerException. The avatar host
     * is replaced before the comparison, so the comparison sees the same URL form that is stored.
     */
    public void saveOrUpdate(TXIMUser user) {
        TXIMUser user_ = findByUserId(user.getUserId());
        user.setAvatarUrl(ImageHostReplacer.getInstance().replaceImgHost(user.getAvatarUrl()));
        if (user_ == null) {
            insert(user);
        } else {
            // Copying the stored _id makes update write to the matched row rather than needing a
            // key from the caller.
            user.setId(user_.getId());
            // The update is skipped when equals reports no difference from the stored row, which
            // avoids a write for unchanged data.
            if (!user_.equals(user)) {
                update(user);
            }
        }
    }
    // endregion

}
