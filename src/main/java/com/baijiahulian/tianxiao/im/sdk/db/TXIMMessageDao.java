/*
 * Maps chat message entities to and from the SQLite table TXIMMESSAGE through greenDAO, and adds
 * message queries. bindValues writes an entity into a statement by column position, and both
 * readEntity overloads rebuild it from a cursor row in the same column order. The Properties
 * ordinals, the CREATE TABLE columns, the copy SELECT list and these positions must therefore
 * change together. The static helpers rebuild the table in a fixed order: rename it to a _TMP_
 * table, create the new table, copy the rows across, drop the temp table. One per-conversation
 * query is cached and reused, while the other queries are built fresh on each call.
 */
package com.baijiahulian.tianxiao.im.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.ChatDaoSession;
import unnamed.DateValue;
import unnamed.ImageHostReplacer;
import unnamed.MessageContent;

/**
 * DAO for table TXIMMESSAGE.
 */
public class TXIMMessageDao extends AbstractDao<TXIMMessage, Long> {

    public static final String TABLENAME = "TXIMMESSAGE";
    /**
     * Built once, on the first call to queryByConversationId, under the DAO's own lock, then
     * reused with new parameters; it stays null until that call.
     */
    private Query<TXIMMessage> messageQuery;
    /**
     * Kept so that attachEntity can hand this same session to every entity the DAO loads or saves.
     */
    private ChatDaoSession daoSession;

    /**
     * Properties of entity TXIMMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are 0-based cursor positions, and the matching bind index in bindValues is the
         * ordinal plus one; for example, conversationId has ordinal 15 and binds at 16.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property msgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property senderId = new Property(2, long.class, "senderId", false, "SENDER_ID");
        public final static Property senderType = new Property(3, int.class, "senderType", false, "SENDER_TYPE");
        public final static Property receiverId = new Property(4, long.class, "receiverId", false, "RECEIVER_ID");
        public final static Property receiverType = new Property(5, int.class, "receiverType", false, "RECEIVER_TYPE");
        public final static Property msgType = new Property(6, int.class, "msgType", false, "MSG_TYPE");
        public final static Property content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property timestamp = new Property(8, Date.class, "timestamp", false, "TIMESTAMP");
        public final static Property status = new Property(9, Integer.class, "status", false, "STATUS");
        public final static Property played = new Property(10, Integer.class, "played", false, "PLAYED");
        public final static Property read = new Property(11, Integer.class, "read", false, "READ");
        public final static Property ext = new Property(12, String.class, "ext", false, "EXT");
        public final static Property sign = new Property(13, String.class, "sign", false, "SIGN");
        public final static Property flag = new Property(14, Integer.class, "flag", false, "FLAG");
        public final static Property conversationId = new Property(15, long.class, "conversationId", false, "CONVERSATION_ID");
    }


    public TXIMMessageDao(DaoConfig config, ChatDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TXIMMESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MSG_ID\" TEXT NOT NULL ," + // 1: msgId
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 2: senderId
                "\"SENDER_TYPE\" INTEGER NOT NULL ," + // 3: senderType
                "\"RECEIVER_ID\" INTEGER NOT NULL ," + // 4: receiverId
                "\"RECEIVER_TYPE\" INTEGER NOT NULL ," + // 5: receiverType
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 6: msgType
                "\"CONTENT\" TEXT NOT NULL ," + // 7: content
                "\"TIMESTAMP\" INTEGER," + // 8: timestamp
                "\"STATUS\" INTEGER," + // 9: status
                "\"PLAYED\" INTEGER," + // 10: played
                "\"READ\" INTEGER," + // 11: read
                "\"EXT\" TEXT," + // 12: ext
                "\"SIGN\" TEXT," + // 13: sign
                "\"FLAG\" TEXT," + // 14: flag
                "\"CONVERSATION_ID\" INTEGER NOT NULL );"); // 15: conversationId
    }

    /**
     * Renames the table to a temporary table.
     */
    public static void renameToTemp(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE \"" + TABLENAME + "\" RENAME TO \"_TMP_" + TABLENAME + "\"");
    }

    /**
     * Copies the data from the temporary table into this table.
     */
    public static void copyFromTemp(SQLiteDatabase db) {
        // Columns are selected by name in the new table's order, so the temp table must already
        // hold every listed column, and a column added to the schema needs a value here too.
        db.execSQL("INSERT INTO \"" + TABLENAME + "\" SELECT _id, MSG_ID, SENDER_ID, SENDER_TYPE, RECEIVER_ID, " +
                "RECEIVER_TYPE, MSG_TYPE, CONTENT, TIMESTAMP, STATUS, PLAYED, READ, EXT, SIGN, FLAG, CONVERSATION_ID " +
                "FROM _TMP_" + TABLENAME);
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
        // Order matters: the rename frees the name for the new table, and copyFromTemp reads from
        // the _TMP_ table, so the copy must run after the create and before the drop. The create
        // call gets the negation of ifNotExists, while the drop gets the flag as given.
        renameToTemp(db);
        createTable(db, !ifNotExists);
        copyFromTemp(db);
        dropTempTable(db, ifNotExists);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TXIMMessage entity) {
        // Clearing first binds every skipped nullable column as NULL, instead of reusing a value
        // left on this statement by the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the primary key unbound, so SQLite assigns the row id, which
            // updateKeyAfterInsert then writes back to the entity.
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getMsgId());
        stmt.bindLong(3, entity.getSenderId());
        stmt.bindLong(4, entity.getSenderType());
        stmt.bindLong(5, entity.getReceiverId());
        stmt.bindLong(6, entity.getReceiverType());
        stmt.bindLong(7, entity.getMsgType());
        // Content is stored as its JSON text after the image host is rewritten; getContent() must
        // not be null, since toJson is called on it and the column is NOT NULL.
        stmt.bindString(8, ImageHostReplacer.getInstance().replaceImgHost(entity.getContent().toJson()));

        DateValue date = entity.getTimestamp();
        Date d = date == null ? null : date.getDate();
        if (d != null) {
            // The timestamp is stored as epoch milliseconds, and readEntity wraps the same long
            // back in a DateValue.
            stmt.bindLong(9, d.getTime());
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(10, status);
        }

        Integer played = entity.getPlayed();
        if (played != null) {
            stmt.bindLong(11, played);
        }

        Integer read = entity.getRead();
        if (read != null) {
            stmt.bindLong(12, read);
        }

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(13, ext);
        }

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(14, sign);
        }

        Integer flag = entity.getFlag();
        if (flag != null) {
            stmt.bindLong(15, flag);
        }
        stmt.bindLong(16, entity.getConversationId());
    }

    @Override
    protected void attachEntity(TXIMMessage entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, and gives the entity this DAO's
        // session.
        entity.__setDaoSession(daoSession);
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
    public TXIMMessage readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. Content is rebuilt from both the message
        // type at offset+6 and the stored text at offset+7. A NULL status or flag becomes 0, while
        // a NULL played or read stays null.
        TXIMMessage entity = new TXIMMessage(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // msgId
                cursor.getLong(offset + 2), // senderId
                personTypeValue(cursor.getInt(offset + 3)), // senderType
                cursor.getLong(offset + 4), // receiverId
                personTypeValue(cursor.getInt(offset + 5)), // receiverType
                msgTypeValue(cursor.getInt(offset + 6)), // msgType
                MessageContent.create(cursor.getInt(offset + 6), cursor.getString(offset + 7)), // content
                cursor.isNull(offset + 8) ? null : new DateValue(cursor.getLong(offset + 8)), // timestamp
                cursor.isNull(offset + 9) ? 0 : statusValue(cursor.getInt(offset + 9)), // status
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // played
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // read
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ext
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sign
                cursor.isNull(offset + 14) ? 0 : flagValue(cursor.getInt(offset + 14)), // flag
                cursor.getLong(offset + 15) // conversationId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TXIMMessage entity, int offset) {
        // Refreshes an existing entity in place, with the same mapping and null defaults as the
        // constructor form above, so the two must be kept in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getString(offset + 1));
        entity.setSenderId(cursor.getLong(offset + 2));
        entity.setSenderType(personTypeValue(cursor.getInt(offset + 3)));
        entity.setReceiverId(cursor.getLong(offset + 4));
        entity.setReceiverType(personTypeValue(cursor.getInt(offset + 5)));
        entity.setMsgType(msgTypeValue(cursor.getInt(offset + 6)));
        entity.setContent(MessageContent.create(cursor.getInt(offset + 6), cursor.getString(offset + 7)));
        entity.setTimestamp(cursor.isNull(offset + 8) ? null : new DateValue(cursor.getLong(offset + 8)));
        entity.setStatus(cursor.isNull(offset + 9) ? 0 : statusValue(cursor.getInt(offset + 9)));
        entity.setPlayed(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setRead(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setExt(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSign(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFlag(cursor.isNull(offset + 14) ? 0 : flagValue(cursor.getInt(offset + 14)));
        entity.setConversationId(cursor.getLong(offset + 15));
    }

    /**
     * The four value helpers return their input unchanged; each stored int passes through one of
     * them in both readEntity overloads.
     */
    private int statusValue(int v) {
        return v;
    }

    private int msgTypeValue(int v) {
        return v;
    }

    private int personTypeValue(int v) {
        return v;
    }

    private int flagValue(int v) {
        return v;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(TXIMMessage entity, long rowId) {
        // Copies the SQLite row id into the entity, so later updates and identity-scope lookups
        // use that key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(TXIMMessage entity) {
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

    public List<TXIMMessage> queryByConversationId(long conversationId) {
        synchronized (this) {
            // Both filters are built with null placeholders and filled on each call through
            // setParameter, by their position in where: index 0 is conversationId and index 1 is
            // flag.
            if (messageQuery == null) {
                QueryBuilder<TXIMMessage> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.conversationId.eq(null), Properties.flag.eq(null));
                queryBuilder.orderRaw("T.'MSG_ID' DESC");
                messageQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the cached query, so setting
        // parameters here does not disturb another thread using the same query; only rows with
        // flag 0 are returned.
        Query<TXIMMessage> query = messageQuery.forCurrentThread();
        query.setParameter(0, conversationId);
        query.setParameter(1, 0);
        return query.list();
    }

    public TXIMMessage findByMsgId(String mId) {
        QueryBuilder<TXIMMessage> builder = queryBuilder();
        // Returns the first match, or null when no row has this message id; if several rows share
        // the id, only one of them is returned.
        List<TXIMMessage> messages = builder.where(Properties.msgId.eq(mId)).orderAsc(Properties.msgId).build().list();
        return messages.size() == 0 ? null : messages.get(0);
    }

    public String getLatestMsgId() {
        QueryBuilder<TXIMMessage> builder = queryBuilder();
        // Ordering is by the MSG_ID text column, so the largest id in text order wins; an empty
        // table gives the string "0".
        List<TXIMMessage> messages = builder.orderDesc(Properties.msgId).limit(1).build().list();
        return messages.size() == 0 ? "0" : messages.get(0).getMsgId();
    }

    public String getLatestMsgIdByReceiver(long receiverId) {
        QueryBuilder<TXIMMessage> builder = queryBuilder();
        // Works like getLatestMsgId, but only over rows sent to this receiver with receiver type
        // 2; it also falls back to "0".
        List<TXIMMessage> messages = builder.where(Properties.receiverId.eq(receiverId), Properties.receiverType.eq(2)).orderDesc(Properties.msgId).limit(1).build().list();
        return messages.size() == 0 ? "0" : messages.get(0).getMsgId();
    }

    public List<TXIMMessage> listByConversationId(long conversationId) {
        // Returns every flag-0 message of the conversation, in ascending order of message id text,
        // with no limit.
        return queryBuilder().where(Properties.conversationId.eq(conversationId), Properties.flag.eq(0)).orderAsc(Properties.msgId).build().list();
    }

    public List<TXIMMessage> listRecentMessages(long conversationId, String firstMid, int limit) {
        List<TXIMMessage> result;
        // An empty or null firstMid loads the newest page; otherwise only ids that sort before
        // firstMid are loaded. For ids 101 to 105, firstMid 104 and limit 2, the descending query
        // returns 103 and 102, and the reverse below yields 102, 103.
        if (TextUtils.isEmpty(firstMid)) {
            result = queryBuilder().where(Properties.conversationId.eq(conversationId), Properties.flag.eq(0)).orderDesc(Properties.msgId).limit(limit).build().list();
        } else {
            result = queryBuilder().where(Properties.conversationId.eq(conversationId), Properties.flag.eq(0), Properties.msgId.lt(firstMid)).orderDesc(Properties.msgId).limit(limit).build().list();
        }
        // The query runs newest first so that limit keeps the latest rows; reversing the list
        // returns them oldest first.
        Collections.reverse(result);
        return result;
    }

    public void markStatusDelivered() {
        // Changes status 1 to 3 on all matching rows in one SQL statement; message entities
        // already held in memory keep their old status until reload clears them.
        String sql = "UPDATE " + TABLENAME + " SET " + Properties.status.columnName + "=3 where " + Properties.status.columnName + "=1";
        getDatabase().execSQL(sql);
    }

    /**
     * Drops the message entities this DAO holds in its identity scope, so the next reads load
     * them afresh from the table.
     */
    public void reload() {
        if (identityScope != null) {
            identityScope.clear();
        }
    }
}
