/*
 * Maps organization user entities to and from the SQLite table TXIMORGAN_USER through greenDAO,
 * and adds lookup and save by user id. bindValues and both readEntity overloads share one column
 * order, which must stay in step with Properties, CREATE TABLE and the copy SELECT. The static
 * helpers rebuild the table through a _TMP_ copy in the order rename, create, copy, drop. saveUser
 * works as an upsert built on findByUserId, and rewrites the avatar URL host before it writes.
 */
package com.baijiahulian.tianxiao.im.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import unnamed.ImageHostReplacer;
import unnamed.UserDaoSession;

/**
 * DAO for table TXIMORGAN_USER.
 */
public class TXIMOrganUserDao extends AbstractDao<TXIMUser, Long> {

    public static final String TABLENAME = "TXIMORGAN_USER";

    /**
     * Properties of entity TXIMUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property userType = new Property(2, int.class, "userType", false, "USER_TYPE");
        public final static Property userRole = new Property(3, int.class, "userRole", false, "USER_ROLE");
        /**
         * The Java property name userTypeString maps to the USER_ROLE_NAME column; the entity
         * reads and writes this value through getUserTypeName and setUserTypeName.
         */
        public final static Property userRoleName = new Property(4, String.class, "userTypeString", false, "USER_ROLE_NAME");
        public final static Property name = new Property(5, String.class, "name", false, "NAME");
        public final static Property avatarUrl = new Property(6, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property mobile = new Property(7, String.class, "mobile", false, "MOBILE");
    }


    public TXIMOrganUserDao(DaoConfig config, UserDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TXIMORGAN_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 2: userType
                "\"USER_ROLE\" INTEGER NOT NULL ," + // 3: userRole
                "\"USER_ROLE_NAME\" TEXT," + // 4: userTypeString
                "\"NAME\" TEXT," + // 5: name
                "\"AVATAR_URL\" TEXT," + // 6: avatarUrl
                "\"MOBILE\" TEXT);"); // 7: mobile
    }

    /**
     * Renames the table to a temporary table.
     */
    public static void renameToTemp(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE \"" + TABLENAME + "\" RENAME TO \"_TMP_" + TABLENAME + "\"");
    }


    /**
     * Copies the data from the temporary table into this table, with an empty role name.
     */
    public static void copyFromTemp(SQLiteDatabase db) {
        // Fills USER_ROLE_NAME with an empty string for every copied row, so the temp table does
        // not need that column; a later save of the user replaces the empty value.
        db.execSQL("INSERT INTO \"" + TABLENAME + "\" SELECT _id, USER_ID, " +
                "USER_TYPE, USER_ROLE, '', NAME, AVATAR_URL, MOBILE FROM _TMP_" + TABLENAME);
    }

    /**
     * Drops the temporary table.
     */
    public static void dropTempTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"_TMP_" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Upgrades table by temporary table cache.
     */
    public static void upgradeTable(SQLiteDatabase db, boolean ifNotExists) {
        // The copy reads from the _TMP_ table, so it must run after the new table exists and
        // before the drop.
        renameToTemp(db);
        createTable(db, !ifNotExists);
        copyFromTemp(db);
        dropTempTable(db, ifNotExists);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TXIMUser entity) {
        // Clearing first stores each null field as NULL, instead of a value left on the statement
        // by the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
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
            // The avatar host is rewritten here on every write, including inserts and updates that
            // do not go through saveUser.
            stmt.bindString(7, ImageHostReplacer.getInstance().replaceImgHost(avatarUrl));
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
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
    public TXIMUser readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, and each of the four text columns maps NULL to null.
        TXIMUser entity = new TXIMUser(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // userId
                userTypeValue(cursor.getInt(offset + 2)), // userType
                userRoleValue(cursor.getInt(offset + 3)), // userRole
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
        // Must mirror the constructor mapping above whenever the columns change.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setUserType(userTypeValue(cursor.getInt(offset + 2)));
        entity.setUserRole(userRoleValue(cursor.getInt(offset + 3)));
        entity.setUserTypeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatarUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * Both helpers return the stored int unchanged.
     */
    private int userTypeValue(int v) {
        return v;
    }

    private int userRoleValue(int v) {
        return v;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(TXIMUser entity, long rowId) {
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

    public TXIMUser findByUserId(long userId) {
        // A user id of 0 is treated as no user, and the method returns null without running a
        // query.
        if (userId == 0) {
            return null;
        }
        // With limit(1), only one row comes back when several rows share this user id.
        QueryBuilder<TXIMUser> builder = queryBuilder().where(Properties.userId.eq(userId)).limit(1);
        List<TXIMUser> result = builder.build().list();
        return result.size() == 0 ? null : result.get(0);
    }

    public void saveUser(TXIMUser user) {
        // Looks the user up by user id rather than by primary key, so a user without an id still
        // matches its stored row; a user id of 0 never matches, so that user is always inserted as
        // a new row.
        TXIMUser exists = findByUserId(user.getUserId());
        // The avatar is rewritten on the passed object before the equality check, so the
        // comparison uses the rewritten URL.
        user.setAvatarUrl(ImageHostReplacer.getInstance().replaceImgHost(user.getAvatarUrl()));
        if (exists == null) {
            insert(user);
        } else {
            // Copying the stored primary key makes update target the existing row, and update runs
            // only when equals reports a difference, so an unchanged user causes no write.
            user.setId(exists.getId());
            if (!exists.equals(user)) {
                update(user);
            }
        }
    }
}
