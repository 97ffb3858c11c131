package com.baijiahulian.hermes.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baijiahulian.hermes.IMConstants.IMChatType;
import com.baijiahulian.hermes.IMConstants.IMMessageUserRole;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CONVERSATION.
*/
public class ConversationDao extends AbstractDao<Conversation, Long> {

    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Owner_id = new Property(1, long.class, "owner_id", false, "OWNER_ID");
        public final static Property Owner_r = new Property(2, int.class, "owner_r", false, "OWNER_R");
        public final static Property To_id = new Property(3, long.class, "to_id", false, "TO_ID");
        public final static Property To_r = new Property(4, Integer.class, "to_r", false, "TO_R");
        public final static Property Last_msg_id = new Property(5, String.class, "last_msg_id", false, "LAST_MSG_ID");
        public final static Property Chat_t = new Property(6, int.class, "chat_t", false, "CHAT_T");
        public final static Property Unread_num = new Property(7, Integer.class, "unread_num", false, "UNREAD_NUM");
        public final static Property Status = new Property(8, Integer.class, "status", false, "STATUS");
        public final static Property First_msg_id = new Property(9, String.class, "first_msg_id", false, "FIRST_MSG_ID");
        public final static Property Relation = new Property(10, Integer.class, "relation", false, "RELATION");
    };

    private DaoSession daoSession;


    public ConversationDao(DaoConfig config) {
        super(config);
    }
    
    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, running this against an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only OWNER_ID, OWNER_R, TO_ID and CHAT_T are NOT NULL. The rest accept NULL, and the
        // readers substitute defaults.
        db.execSQL("CREATE TABLE " + constraint + "'CONVERSATION' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'OWNER_ID' INTEGER NOT NULL ," + // 1: owner_id
                "'OWNER_R' INTEGER NOT NULL ," + // 2: owner_r
                "'TO_ID' INTEGER NOT NULL ," + // 3: to_id
                "'TO_R' INTEGER," + // 4: to_r
                "'LAST_MSG_ID' TEXT," + // 5: last_msg_id
                "'CHAT_T' INTEGER NOT NULL ," + // 6: chat_t
                "'UNREAD_NUM' INTEGER," + // 7: unread_num
                "'STATUS' INTEGER," + // 8: status
                "'FIRST_MSG_ID' TEXT," + // 9: first_msg_id
                "'RELATION' INTEGER);"); // 10: relation
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Conversation entity) {
        // The statement is reused, so clearing it first leaves every slot not bound below as NULL
        // instead of holding the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id binds NULL, letting AUTOINCREMENT assign the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOwner_id());
        // owner_r, to_r and chat_t are dereferenced, so an entity must have all three set before
        // it is saved.
        stmt.bindLong(3, entity.getOwner_r().value());
        stmt.bindLong(4, entity.getTo_id());

        Integer to_r = entity.getTo_r().value();
        if (to_r != null) {
            stmt.bindLong(5, to_r);
        }
 
        String last_msg_id = entity.getLast_msg_id();
        if (last_msg_id != null) {
            stmt.bindString(6, last_msg_id);
        }
        stmt.bindLong(7, entity.getChat_t().value());

        Integer unread_num = entity.getUnread_num();
        if (unread_num != null) {
            stmt.bindLong(8, unread_num);
        }
 
        Integer status = entity.getStatus();
        // getStatus and getRelation already return defaults, so these two columns are always
        // written with a value.
        stmt.bindLong(9, status == null ? Conversation.CONVERSATION_STATUS_NORMAL : status);
 
        String first_msg_id = entity.getFirst_msg_id();
        if (first_msg_id != null) {
            stmt.bindString(10, first_msg_id);
        }

        Integer relation = entity.getRelation();
        stmt.bindLong(11, relation == null ? Conversation.CONVERSATION_RELATION_NORMAL : relation);
    }

    @Override
    protected void attachEntity(Conversation entity) {
        super.attachEntity(entity);
        // Gives the entity its session so getLastMessage, getChatToUser and update work on loaded
        // rows.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, because offset is nonzero when this table's
        // columns sit inside a wider joined row.
        Conversation entity = new Conversation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // owner_id
            IMMessageUserRole.valueOf(cursor.getInt(offset + 2)), // owner_r
            cursor.getLong(offset + 3), // to_id
            IMMessageUserRole.valueOf(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4)), // to_r
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // last_msg_id
            IMChatType.valueOf(cursor.getInt(offset + 6)), // chat_t
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // unread_num
        );
        // Overwrites the NORMAL status set by the constructor with the stored value. A NULL STATUS
        // or RELATION reads as NORMAL.
        entity.setStatus(cursor.isNull(offset + 8) ? Conversation.CONVERSATION_STATUS_NORMAL : cursor.getInt(offset + 8));
        entity.setFirst_msg_id(!cursor.isNull(offset + 9) ? cursor.getString(offset + 9) : null);
        entity.setRelation(!cursor.isNull(offset + 10) ? cursor.getInt(offset + 10) : Conversation.CONVERSATION_RELATION_NORMAL);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Refills an existing instance in place, using the same NULL defaults as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwner_id(cursor.getLong(offset + 1));
        entity.setOwner_r(IMMessageUserRole.valueOf(cursor.getInt(offset + 2)));
        entity.setTo_id(cursor.getLong(offset + 3));
        entity.setTo_r(IMMessageUserRole.valueOf(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4)));
        entity.setLast_msg_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChat_t(IMChatType.valueOf(cursor.getInt(offset + 6)));
        entity.setUnread_num(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? Conversation.CONVERSATION_STATUS_NORMAL : cursor.getInt(offset + 8));
        entity.setFirst_msg_id(!cursor.isNull(offset + 9) ? cursor.getString(offset + 9) : null);
        entity.setRelation(!cursor.isNull(offset + 10) ? cursor.getInt(offset + 10) : Conversation.CONVERSATION_RELATION_NORMAL);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Conversation entity, long rowId) {
        // The SQLite row id becomes the entity key, so the entity can be updated or refreshed
        // straight after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Conversation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the DAO update existing rows, which Conversation.update relies on.
        return true;
    }
    
}
