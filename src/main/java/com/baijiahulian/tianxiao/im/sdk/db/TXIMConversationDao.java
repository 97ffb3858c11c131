package com.baijiahulian.tianxiao.im.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import unnamed.ChatDaoSession;
import unnamed.DateValue;

/**
 * DAO for table TXIMCONVERSATION.
 */
public class TXIMConversationDao extends AbstractDao<TXIMConversation, Long> {

    public static final String TABLENAME = "TXIMCONVERSATION";

    private ChatDaoSession daoSession;

    /**
     * Properties of entity TXIMConversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ownerId = new Property(1, long.class, "ownerId", false, "OWNER_ID");
        public final static Property ownerType = new Property(2, int.class, "ownerType", false, "OWNER_TYPE");
        public final static Property toId = new Property(3, long.class, "toId", false, "TO_ID");
        public final static Property toType = new Property(4, int.class, "toType", false, "TO_TYPE");
        public final static Property lastMsgId = new Property(5, String.class, "lastMsgId", false, "LAST_MSG_ID");
        public final static Property unreadNum = new Property(6, Integer.class, "unreadNum", false, "UNREAD_NUM");
        public final static Property status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property timestamp = new Property(8, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property firstMsgId = new Property(10, String.class, "firstMsgId", false, "FIRST_MSG_ID");
    }

    public TXIMConversationDao(DaoConfig config, ChatDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TXIMCONVERSATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OWNER_ID\" INTEGER NOT NULL ," + // 1: ownerId
                "\"OWNER_TYPE\" INTEGER NOT NULL ," + // 2: ownerType
                "\"TO_ID\" INTEGER NOT NULL ," + // 3: toId
                "\"TO_TYPE\" INTEGER NOT NULL ," + // 4: toType
                "\"LAST_MSG_ID\" TEXT," + // 5: lastMsgId
                "\"UNREAD_NUM\" INTEGER," + // 6: unreadNum
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"TIMESTAMP\" INTEGER," + // 8: timestamp
                "\"TYPE\" INTEGER NOT NULL ," + // 9: type
                "\"FIRST_MSG_ID\" TEXT);"); // 10: firstMsgId
    }

    /** Renames the table to a temporary table. */
    public static void renameToTemp(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE \"" + TABLENAME + "\" RENAME TO \"_TMP_" + TABLENAME + "\"");
    }

    /** Copies the data from the temporary table into this table, column by column in createTable order. */
    public static void copyFromTemp(SQLiteDatabase db) {
        db.execSQL("INSERT INTO \"" + TABLENAME + "\" SELECT _id, OWNER_ID, OWNER_TYPE, TO_ID, TO_TYPE, " +
                "LAST_MSG_ID, UNREAD_NUM, STATUS, TIMESTAMP, TYPE, FIRST_MSG_ID FROM _TMP_" + TABLENAME);
    }

    /** Drops the temporary table. */
    public static void dropTempTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"_TMP_" + TABLENAME + "\"");
    }

    /** Upgrades table by temporary table cache. */
    public static void upgradeTable(SQLiteDatabase db, boolean ifNotExists) {
        renameToTemp(db);
        createTable(db, !ifNotExists);
        copyFromTemp(db);
        dropTempTable(db, ifNotExists);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TXIMConversation entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOwnerId());
        stmt.bindLong(3, entity.getOwnerType());
        stmt.bindLong(4, entity.getToId());
        stmt.bindLong(5, entity.getToType());

        String lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindString(6, lastMsgId);
        }
        stmt.bindLong(7, entity.getUnreadNum());
        stmt.bindLong(8, entity.getStatus());

        DateValue timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(9, timestamp.getTime());
        }
        stmt.bindLong(10, entity.getType());

        String firstMsgId = entity.getFirstMsgId();
        if (firstMsgId != null) {
            stmt.bindString(11, firstMsgId);
        }
    }

    @Override
    protected void attachEntity(TXIMConversation entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TXIMConversation readEntity(Cursor cursor, int offset) {
        return new TXIMConversation(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // ownerId
                cursor.getInt(offset + 2), // ownerType
                cursor.getLong(offset + 3), // toId
                cursor.getInt(offset + 4), // toType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastMsgId
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // unreadNum
                cursor.getInt(offset + 7), // status
                cursor.isNull(offset + 8) ? null : new DateValue(cursor.getLong(offset + 8)), // timestamp
                cursor.getInt(offset + 9), // type
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // firstMsgId
        );
    }

    @Override
    public void readEntity(Cursor cursor, TXIMConversation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.getLong(offset + 1));
        entity.setOwnerType(cursor.getInt(offset + 2));
        entity.setToId(cursor.getLong(offset + 3));
        entity.setToType(cursor.getInt(offset + 4));
        entity.setLastMsgId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnreadNum(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setTimestamp(cursor.isNull(offset + 8) ? null : new DateValue(cursor.getLong(offset + 8)));
        entity.setType(cursor.getInt(offset + 9));
        entity.setFirstMsgId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(TXIMConversation entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TXIMConversation entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The owner's conversations, newest first.
     */
    public List<TXIMConversation> queryByOwnerId(long ownerId) {
        return queryBuilder()
                .where(Properties.ownerId.eq(ownerId))
                .orderDesc(Properties.timestamp)
                .list();
    }

    /**
     * The conversation with the given primary key, or null.
     */
    public TXIMConversation findConversation(long id) {
        return load(id);
    }

    /**
     * The owner's conversation with the peer toId/toType, or null.
     */
    public TXIMConversation findConversation(long toId, int toType, long ownerId) {
        List<TXIMConversation> list = queryBuilder()
                .where(Properties.toId.eq(toId), Properties.toType.eq(toType), Properties.ownerId.eq(ownerId))
                .limit(1)
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    public TXIMConversation queryConversation(long toId, int toType, long ownerId) {
        return findConversation(toId, toType, ownerId);
    }

    /**
     * Sum of the unread counts of the owner's conversations.
     */
    public int countUnread(long ownerId) {
        Cursor cursor = getDatabase().rawQuery("SELECT SUM(" + Properties.unreadNum.columnName + ") FROM \""
                + TABLENAME + "\" WHERE " + Properties.ownerId.columnName + " = ?", new String[]{String.valueOf(ownerId)});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
