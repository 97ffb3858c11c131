package com.baijiahulian.hermes.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baijiahulian.hermes.IMConstants;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table IMMESSAGE. When built with a DaoSession, loaded messages get that session through
 * attachEntity, so their sender, receiver and conversation relations resolve.
 */
public class IMMessageDao extends AbstractDao<IMMessage, Long> {

    /**
     * IMStorageHelper.checkMessageStatus writes this name out in its UPDATE, so a rename must
     * touch both.
     */
    public static final String TABLENAME = "IMMESSAGE";

    /**
     * Properties of entity IMMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column position. Cursor reads use offset + position and binds
         * use position + 1, so keep this order, createTable and both readers in step. The enum
         * columns hold value(), not the name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The server's message id. Queries order and compare by it as text.
         */
        public final static Property Msg_id = new Property(1, String.class, "msg_id", false, "MSG_ID");
        public final static Property Sender = new Property(2, long.class, "sender", false, "SENDER");
        public final static Property Sender_r = new Property(3, int.class, "sender_r", false, "SENDER_R");
        public final static Property Receiver = new Property(4, long.class, "receiver", false, "RECEIVER");
        public final static Property Receiver_r = new Property(5, int.class, "receiver_r", false, "RECEIVER_R");
        public final static Property Body = new Property(6, String.class, "body", false, "BODY");
        public final static Property Ext = new Property(7, String.class, "ext", false, "EXT");
        public final static Property Create_at = new Property(8, Date.class, "create_at", false, "CREATE_AT");
        public final static Property Chat_t = new Property(9, int.class, "chat_t", false, "CHAT_T");
        public final static Property Msg_t = new Property(10, int.class, "msg_t", false, "MSG_T");
        public final static Property Status = new Property(11, Integer.class, "status", false, "STATUS");
        public final static Property Read = new Property(12, Integer.class, "read", false, "READ");
        public final static Property Played = new Property(13, Integer.class, "played", false, "PLAYED");
        public final static Property Sign = new Property(14, String.class, "sign", false, "SIGN");
        public final static Property Conversation_id = new Property(15, long.class, "conversation_id", false, "CONVERSATION_ID");
    }

    private DaoSession daoSession;


    public IMMessageDao(DaoConfig config) {
        super(config);
    }

    /**
     * Only this constructor keeps the session, which attachEntity passes to every message it
     * attaches.
     */
    public IMMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL columns are the ones bindValues always binds. Dates are stored as INTEGER
        // milliseconds since the epoch.
        db.execSQL("CREATE TABLE " + constraint + "'IMMESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'MSG_ID' TEXT," + // 1: msg_id
                "'SENDER' INTEGER NOT NULL ," + // 2: sender
                "'SENDER_R' INTEGER NOT NULL ," + // 3: sender_r
                "'RECEIVER' INTEGER NOT NULL ," + // 4: receiver
                "'RECEIVER_R' INTEGER NOT NULL ," + // 5: receiver_r
                "'BODY' TEXT," + // 6: body
                "'EXT' TEXT," + // 7: ext
                "'CREATE_AT' INTEGER," + // 8: create_at
                "'CHAT_T' INTEGER NOT NULL ," + // 9: chat_t
                "'MSG_T' INTEGER NOT NULL ," + // 10: msg_t
                "'STATUS' INTEGER," + // 11: status
                "'READ' INTEGER," + // 12: read
                "'PLAYED' INTEGER," + // 13: played
                "'SIGN' TEXT," + // 14: sign
                "'CONVERSATION_ID' INTEGER NOT NULL );"); // 15: conversation_id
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
    protected void bindValues(SQLiteStatement stmt, IMMessage entity) {
        // The statement is reused, so clearing it first leaves every slot not bound below as NULL
        // instead of holding the previous message's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id binds NULL, letting AUTOINCREMENT assign the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(2, msg_id);
        }
        stmt.bindLong(3, entity.getSender());
        // sender_r, receiver_r, chat_t and msg_t are dereferenced, so a message must have all four
        // set before it is saved.
        stmt.bindLong(4, entity.getSender_r().value());
        stmt.bindLong(5, entity.getReceiver());
        stmt.bindLong(6, entity.getReceiver_r().value());

        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(7, body);
        }

        // getExt serializes the ext map again when it holds entries, so edits made through
        // getExtention are saved.
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(8, ext);
        }

        Date create_at = entity.getCreate_at();
        if (create_at != null) {
            stmt.bindLong(9, create_at.getTime());
        }
        stmt.bindLong(10, entity.getChat_t().value());
        stmt.bindLong(11, entity.getMsg_t().value());

        IMConstants.IMMessageStatus status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(12, status.value());
        }

        Integer read = entity.getRead();
        if (read != null) {
            stmt.bindLong(13, read);
        }

        Integer played = entity.getPlayed();
        if (played != null) {
            stmt.bindLong(14, played);
        }

        // getSign makes a sign on first use, so every stored message has one.
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(15, sign);
        }
        stmt.bindLong(16, entity.getConversation_id());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void attachEntity(IMMessage entity) {
        super.attachEntity(entity);
        // Gives the message its session so getSendUser, getConversation, markRead and update work
        // on loaded rows.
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
    public IMMessage readEntity(Cursor cursor, int offset) {
        // The constructor leaves the id null and parses the body by msg_t, so the id is set
        // afterwards.
        IMMessage entity = new IMMessage( //
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msg_id
                cursor.getLong(offset + 2), // sender
                IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 3)), // sender_r
                cursor.getLong(offset + 4), // receiver
                IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 5)), // receiver_r
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // body
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ext
                cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // create_at
                IMConstants.IMChatType.valueOf(cursor.getInt(offset + 9)), // chat_t
                IMConstants.IMMessageType.valueOf(cursor.getInt(offset + 10)), // msg_t
                cursor.isNull(offset + 11) ? IMConstants.IMMessageStatus.INIT : IMConstants.IMMessageStatus.valueOf(cursor.getInt(offset + 11)), // status
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // read
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // played
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // sign
                cursor.getLong(offset + 15) // conversation_id
        );
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The constructor stores ext as given; setExt also parses it into the ext map.
        entity.setExt(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, IMMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsg_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSender(cursor.getLong(offset + 2));
        entity.setSender_r(IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 3)));
        entity.setReceiver(cursor.getLong(offset + 4));
        entity.setReceiver_r(IMConstants.IMMessageUserRole.valueOf(cursor.getInt(offset + 5)));
        // msg_t is set before the body, because setBody parses the body according to it.
        entity.setMsg_t(IMConstants.IMMessageType.valueOf(cursor.getInt(offset + 10)));
        entity.setBody(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExt(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreate_at(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setChat_t(IMConstants.IMChatType.valueOf(cursor.getInt(offset + 9)));
        entity.setStatus(cursor.isNull(offset + 11) ? IMConstants.IMMessageStatus.INIT : IMConstants.IMMessageStatus.valueOf(cursor.getInt(offset + 11)));
        entity.setRead(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setPlayed(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSign(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setConversation_id(cursor.getLong(offset + 15));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(IMMessage entity, long rowId) {
        // The SQLite row id becomes the entity key, so the message can be updated straight after
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(IMMessage entity) {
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
        // Returning true lets the DAO update existing rows, which IMMessage.update relies on.
        return true;
    }

}
