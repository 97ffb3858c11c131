/*
 * Maps TXCMessage to the TXMESSAGE SQLite table through greenDAO's AbstractDao. It uses ten
 * columns: bindValues fills slots 1 to 10 in Properties order, and both readEntity overloads read
 * offset+0 to offset+9. Content is written as the text from the content object's toString. The
 * refreshing readEntity overload parses that text back into a TXCMessageBody with JsonUtils, while
 * the constructing overload passes the raw string to the TXCMessage constructor. The query helpers
 * look up one message by MSG_ID, find the greatest MSG_ID overall or for one receiver, and list
 * the messages of one CONVERSATION_ID. All of them order by MSG_ID, which is TEXT, so ordering is
 * by characters.
 */
package com.baijiahulian.tianxiao.crm.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.baijiahulian.tianxiao.crm.sdk.messaging.model.TXCMessageBody;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;
import java.util.List;

import unnamed.CrmDaoSession;
import unnamed.JsonUtils;

public class TXCMessageDao extends AbstractDao<TXCMessage, Long> {

	/**
	 * The same name is used by createTable and dropTable; keep them in step.
	 */
	public static final String TABLENAME = "TXMESSAGE";

	/**
	 * Ordinals must line up with the column order in createTable and the cursor offsets in
	 * readEntity. For example, ConversationId has ordinal 9, is read at offset+9 and is bound to
	 * slot 10.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		public final static Property MsgType = new Property(1, Integer.class,
				"msgType", false, "MSG_TYPE");
		public final static Property MsgId = new Property(2, String.class,
				"msgId", false, "MSG_ID");
		public final static Property Timestamp = new Property(3, Date.class,
				"timestamp", false, "TIMESTAMP");
		public final static Property Content = new Property(4, String.class,
				"content", false, "CONTENT");
		public final static Property Status = new Property(5, Integer.class,
				"status", false, "STATUS");
		public final static Property Played = new Property(6, Integer.class,
				"played", false, "PLAYED");
		public final static Property Sender = new Property(7, Long.class,
				"sender", false, "SENDER");
		public final static Property Receiver = new Property(8, Long.class,
				"receiver", false, "RECEIVER");
		public final static Property ConversationId = new Property(9,
				Long.class, "conversationId", false, "CONVERSATION_ID");
	};

	public TXCMessageDao(DaoConfig config, CrmDaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'TXMESSAGE' ("
				+
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'MSG_TYPE' INTEGER," + // 1: msgType
				"'MSG_ID' TEXT," + // 2: msgId
				"'TIMESTAMP' INTEGER," + // 3: timestamp
				"'CONTENT' TEXT," + // 4: content
				"'STATUS' INTEGER," + // 5: status
				"'PLAYED' INTEGER," + // 6: played
				"'SENDER' INTEGER," + // 7: sender
				"'RECEIVER' INTEGER," + // 8: receiver
				"'CONVERSATION_ID' INTEGER);"); // 9: conversationId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "'TXMESSAGE'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, TXCMessage entity) {
		// Clearing stops a reused statement from keeping the previous row's values in slots whose
		// field is now null.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Integer msgType = entity.getMsgType();
		if (msgType != null) {
			stmt.bindLong(2, msgType);
		}

		String msgId = entity.getMsgId();
		if (msgId != null) {
			stmt.bindString(3, msgId);
		}

		Date timestamp = entity.getTimestamp();
		if (timestamp != null) {
			// Stored as epoch milliseconds and rebuilt with new Date(long) when read.
			stmt.bindLong(4, timestamp.getTime());
		}

		// Whatever toString returns is saved as CONTENT. The refreshing readEntity parses that
		// text as TXCMessageBody JSON, so the two must agree.
		String content = entity.getContent() == null ? null : entity
				.getContent().toString();
		if (content != null) {
			stmt.bindString(5, content);
		}

		Integer status = entity.getStatus();
		if (status != null) {
			stmt.bindLong(6, status);
		}

		Integer played = entity.getPlayed();
		if (played != null) {
			stmt.bindLong(7, played);
		}

		Long sender = entity.getSender();
		if (sender != null) {
			stmt.bindLong(8, sender);
		}

		Long receiver = entity.getReceiver();
		if (receiver != null) {
			stmt.bindLong(9, receiver);
		}

		Long conversationId = entity.getConversationId();
		if (conversationId != null) {
			stmt.bindLong(10, conversationId);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public TXCMessage readEntity(Cursor cursor, int offset) {
		// This overload passes CONTENT to the constructor as a raw string, whereas the refreshing
		// overload below parses it with JsonUtils first.
		TXCMessage entity = new TXCMessage(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // msgType
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgId
				cursor.isNull(offset + 3) ? null : new java.util.Date(
						cursor.getLong(offset + 3)), // timestamp
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
				cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
				cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // played
				cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // sender
				cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // receiver
				cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // conversationId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, TXCMessage entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset
				+ 0));
		entity.setMsgType(cursor.isNull(offset + 1) ? null : cursor
				.getInt(offset + 1));
		entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor
				.getString(offset + 2));
		entity.setTimestamp(cursor.isNull(offset + 3) ? null
				: new java.util.Date(cursor.getLong(offset + 3)));
		// The CONTENT text is turned back into a TXCMessageBody with JsonUtils.fromJson.
		entity.setContent(JsonUtils.fromJson(cursor.isNull(offset + 4) ? null : cursor
				.getString(offset + 4), TXCMessageBody.class));
		entity.setStatus(cursor.isNull(offset + 5) ? null : cursor
				.getInt(offset + 5));
		entity.setPlayed(cursor.isNull(offset + 6) ? null : cursor
				.getInt(offset + 6));
		entity.setSender(cursor.isNull(offset + 7) ? null : cursor
				.getLong(offset + 7));
		entity.setReceiver(cursor.isNull(offset + 8) ? null : cursor
				.getLong(offset + 8));
		entity.setConversationId(cursor.isNull(offset + 9) ? null : cursor
				.getLong(offset + 9));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(TXCMessage entity, long rowId) {
		// Copying the row id back lets later updateMessage and deleteMessage calls locate this row
		// by key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(TXCMessage entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * The only helper that binds its value with "?" instead of concatenating it. A null msgId is
	 * bound as the text "null" by String.valueOf. Returns the first match, or null if there is
	 * none.
	 */
	public TXCMessage findByMsgId(String msgId) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where ");
		sql.append(Properties.MsgId.columnName).append("=?");
		List<TXCMessage> messages = queryRaw(sql.toString(),
				String.valueOf(msgId));
		return messages.size() == 0 ? null : messages.get(0);
	}

	public void addMessage(TXCMessage msg) {
		insert(msg);
	}

	public void updateMessage(TXCMessage msg) {
		update(msg);
	}

	/**
	 * greenDAO deletes by the key from getKey, so the message needs its id set.
	 */
	public void deleteMessage(TXCMessage msg) {
		delete(msg);
	}

	/**
	 * Sorting MSG_ID as text in descending order with limit 1 returns the greatest id by character
	 * order among messages to this receiver, or null if there are none.
	 */
	public String findLatestMsgIdByReceiver(long receiver) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where ");
		sql.append(Properties.Receiver.columnName).append("=").append(receiver);
		sql.append(" order by ");
		sql.append(Properties.MsgId.columnName).append(" desc limit 1");
		List<TXCMessage> messages = queryRaw(sql.toString());
		return messages.size() == 0 ? null : messages.get(0).getMsgId();
	}

	/**
	 * Same as findLatestMsgIdByReceiver but over the whole table.
	 */
	public String findLatestMsgId() {
		StringBuffer sql = new StringBuffer();
		sql.append(" order by ");
		sql.append(Properties.MsgId.columnName).append(" desc limit 1");
		List<TXCMessage> messages = queryRaw(sql.toString());
		return messages.size() == 0 ? null : messages.get(0).getMsgId();
	}

	/**
	 * Returns the conversation's messages in ascending MSG_ID text order, or an empty list if none
	 * match.
	 */
	public List<TXCMessage> listByConversation(long conversationId) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where ");
		sql.append(Properties.ConversationId.columnName).append("=")
				.append(conversationId);
		sql.append(" order by ");
		sql.append(Properties.MsgId.columnName).append(" asc ");
		return queryRaw(sql.toString());
	}

}
