/*
 * Maps TXCConversation to the TXCONVERSATION SQLite table through greenDAO's AbstractDao.
 * Properties fixes each field's ordinal and column name. bindValues writes an entity into
 * statement slots 1 to 7 in that order, and both readEntity overloads read cursor columns offset+0
 * to offset+6 back in the same order. The query helpers build WHERE and ORDER BY text and hand it
 * to queryRaw, which returns whole entities. The two sum methods instead run a complete SELECT on
 * the database. Every helper filters on OWNER_ID, and most split marketing conversations from the
 * rest by the MARKETINT type code.
 */
package com.baijiahulian.tianxiao.crm.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;
import java.util.List;

import unnamed.CrmDaoSession;

public class TXCConversationDao extends AbstractDao<TXCConversation, Long> {

	/**
	 * The sum queries use this name directly, so it must match the name in createTable and
	 * dropTable.
	 */
	public static final String TABLENAME = "TXCONVERSATION";

	/**
	 * Each ordinal must match the column position in createTable and the cursor offset in
	 * readEntity. For example, OwnerId has ordinal 3, is read at offset+3 and is bound to slot 4.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		public final static Property Type = new Property(1, Integer.class,
				"type", false, "TYPE");
		public final static Property ToId = new Property(2, Long.class, "toId",
				false, "TO_ID");
		public final static Property OwnerId = new Property(3, Long.class,
				"ownerId", false, "OWNER_ID");
		public final static Property UnreadNum = new Property(4, Integer.class,
				"unreadNum", false, "UNREAD_NUM");
		public final static Property LastMessageId = new Property(5,
				String.class, "lastMessageId", false, "LAST_MESSAGE_ID");
		public final static Property Timestamp = new Property(6, Date.class,
				"timestamp", false, "TIMESTAMP");
	};

	public TXCConversationDao(DaoConfig config, CrmDaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true, an existing table and its rows are left untouched.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'TXCONVERSATION' ("
				+
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'TYPE' INTEGER," + // 1: type
				"'TO_ID' INTEGER," + // 2: toId
				"'OWNER_ID' INTEGER," + // 3: ownerId
				"'UNREAD_NUM' INTEGER," + // 4: unreadNum
				"'LAST_MESSAGE_ID' TEXT," + // 5: lastMessageId
				"'TIMESTAMP' INTEGER);"); // 6: timestamp
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "'TXCONVERSATION'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, TXCConversation entity) {
		// The statement is reused across rows; clearing first makes every null field below store
		// SQL NULL instead of the previous row's value.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// A null id leaves _id NULL, so the AUTOINCREMENT key assigns a new row id on insert.
			stmt.bindLong(1, id);
		}

		Integer type = entity.getType();
		if (type != null) {
			stmt.bindLong(2, type);
		}

		Long toId = entity.getToId();
		if (toId != null) {
			stmt.bindLong(3, toId);
		}

		Long ownerId = entity.getOwnerId();
		if (ownerId != null) {
			stmt.bindLong(4, ownerId);
		}

		Integer unreadNum = entity.getUnreadNum();
		if (unreadNum != null) {
			stmt.bindLong(5, unreadNum);
		}

		String lastMessageId = entity.getLastMessageId();
		if (lastMessageId != null) {
			stmt.bindString(6, lastMessageId);
		}

		java.util.Date timestamp = entity.getTimestamp();
		if (timestamp != null) {
			// Stored as epoch milliseconds; readEntity rebuilds it with new Date(long).
			stmt.bindLong(7, timestamp.getTime());
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public TXCConversation readEntity(Cursor cursor, int offset) {
		// The arguments must follow the seven-argument constructor order: id, type, toId, ownerId,
		// unreadNum, lastMessageId, timestamp.
		TXCConversation entity = new TXCConversation(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
				cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // toId
				cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // ownerId
				cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // unreadNum
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastMessageId
				cursor.isNull(offset + 6) ? null : new java.util.Date(
						cursor.getLong(offset + 6)) // timestamp
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, TXCConversation entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset
				+ 0));
		entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset
				+ 1));
		entity.setToId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset
				+ 2));
		entity.setOwnerId(cursor.isNull(offset + 3) ? null : cursor
				.getLong(offset + 3));
		entity.setUnreadNum(cursor.isNull(offset + 4) ? null : cursor
				.getInt(offset + 4));
		entity.setLastMessageId(cursor.isNull(offset + 5) ? null : cursor
				.getString(offset + 5));
		entity.setTimestamp(cursor.isNull(offset + 6) ? null
				: new java.util.Date(cursor.getLong(offset + 6)));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(TXCConversation entity, long rowId) {
		// Writing the row id back lets a later update or getKey find this row.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(TXCConversation entity) {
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
	 * Both ids are longs, so they are appended straight into the SQL; toId 42 and ownerId 7 give "
	 * where TO_ID=42 and OWNER_ID=7". There is no ORDER BY, so if several rows match, the one
	 * returned is whichever the database yields first. Returns null when nothing matches.
	 */
	public TXCConversation findByOwnerAndTo(long toId, long ownerId) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where ");
		sql.append(Properties.ToId.columnName).append("=").append(toId);
		sql.append(" and ");
		sql.append(Properties.OwnerId.columnName).append("=").append(ownerId);
		List<TXCConversation> cons = queryRaw(sql.toString());
		return cons.size() == 0 ? null : cons.get(0);
	}

	/**
	 * Lists every non-marketing conversation of the owner. A row whose TYPE is NULL is left out
	 * too, because NULL <> 5 is not true in SQL.
	 */
	public List<TXCConversation> listByOwner(long ownerId) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where ");
		sql.append(Properties.OwnerId.columnName).append("=").append(ownerId);
		sql.append(" and ").append(Properties.Type.columnName).append("<>")
				.append(TXCConversation.MARKETINT);
		sql.append(" order by ");
		// LAST_MESSAGE_ID is a TEXT column, so it sorts by characters: in descending order "9"
		// comes before "10".
		sql.append(Properties.LastMessageId.columnName).append(" desc");
		return queryRaw(sql.toString());
	}

	/**
	 * Mirror of listByOwner that keeps only MARKETINT rows, with the same text ordering.
	 */
	public List<TXCConversation> listMarketingByOwner(long ownerId) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where ");
		sql.append(Properties.OwnerId.columnName).append("=").append(ownerId);
		sql.append(" and ").append(Properties.Type.columnName).append("=")
				.append(TXCConversation.MARKETINT);
		sql.append(" order by ");
		sql.append(Properties.LastMessageId.columnName).append(" desc");
		return queryRaw(sql.toString());
	}

	public void addConversation(TXCConversation con) {
		insert(con);
	}

	public void updateConversation(TXCConversation con) {
		update(con);
	}

	/**
	 * Sums UNREAD_NUM over all of the owner's conversations, marketing ones included. unreadNum
	 * stays 0 if the cursor is null or has no row.
	 */
	public int sumUnreadByOwner(long ownerId) {
		int unreadNum = 0;
		StringBuffer sql = new StringBuffer();
		sql.append(" select sum(").append(Properties.UnreadNum.columnName)
				.append(")");
		sql.append(" from ").append(TABLENAME);
		sql.append(" where ");
		sql.append(Properties.OwnerId.columnName).append("=").append(ownerId);
		// The selection arguments are empty because the owner id is already inlined into the SQL.
		Cursor cursor = getDatabase().rawQuery(sql.toString(),
				new String[] {});
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					unreadNum = cursor.getInt(0);
				}
			} finally {
				// Closing in finally releases the cursor even if reading the value throws.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return unreadNum;
	}
	
	/**
	 * Same as sumUnreadByOwner but limited to TYPE = MARKETINT, so its result is part of that
	 * method's total.
	 */
	public int sumUnreadMarketingByOwner(long ownerId) {
		int unreadNum = 0;
		StringBuffer sql = new StringBuffer();
		sql.append(" select sum(").append(Properties.UnreadNum.columnName)
				.append(")");
		sql.append(" from ").append(TABLENAME);
		sql.append(" where ");
		sql.append(Properties.OwnerId.columnName).append("=").append(ownerId);
		sql.append(" and ");
		sql.append(Properties.Type.columnName).append("=")
		.append(TXCConversation.MARKETINT);
		Cursor cursor = getDatabase().rawQuery(sql.toString(),
				new String[] {});
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					unreadNum = cursor.getInt(0);
				}
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return unreadNum;
	}

	/**
	 * The types become a comma list; [1, 2] and owner 7 give " where TYPE in (1,2) and
	 * OWNER_ID=7". An empty list produces "in ()". Unlike listByOwner, marketing rows are not
	 * excluded here.
	 */
	public List<TXCConversation> findByTypesAndOwner(List<Integer> types,
			long ownerId) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where ");
		sql.append(Properties.Type.columnName);
		sql.append(" in (").append(joinTypes(types)).append(")");
		sql.append(" and ").append(Properties.OwnerId.columnName).append("=")
				.append(ownerId);
		sql.append(" order by ");
		sql.append(Properties.LastMessageId.columnName).append(" desc");
		return queryRaw(sql.toString());
	}

	/**
	 * The subquery collects the consult-user ids of the TXUSER rows with that intent level. It
	 * then keeps the owner's non-marketing conversations whose TO_ID is among those ids. The
	 * literal "TXUSER" must match the table TXCUserDao uses.
	 */
	public List<TXCConversation> findByUserAndOwner(int intentLevel,
			long ownerId) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where ").append(Properties.ToId.columnName).append(" in (");
		sql.append(" select ")
				.append(TXCUserDao.Properties.ConsultUserId.columnName)
				.append(" from ").append("TXUSER").append(" where ")
				.append(TXCUserDao.Properties.IntentLevel.columnName)
				.append(" in (").append(intentLevel).append(")").append(")");
		sql.append(" and ").append(Properties.OwnerId.columnName).append("=")
				.append(ownerId);
		sql.append(" and ").append(Properties.Type.columnName).append("<>")
				.append(TXCConversation.MARKETINT);
		sql.append(" order by ")
				.append(Properties.LastMessageId.columnName).append(" desc");
		return queryRaw(sql.toString());
	}

	/**
	 * Combines both filters. Because the "<> MARKETINT" clause is always added, putting MARKETINT
	 * in types still returns no marketing rows.
	 */
	public List<TXCConversation> findByTypesUserAndOwner(List<Integer> types,
			int intentLevel, long ownerId) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where ").append(Properties.ToId.columnName).append(" in (");
		sql.append(" select ")
				.append(TXCUserDao.Properties.ConsultUserId.columnName)
				.append(" from ").append("TXUSER").append(" where ")
				.append(TXCUserDao.Properties.IntentLevel.columnName)
				.append(" in (").append(intentLevel).append(")").append(")");
		sql.append(" and ").append(Properties.Type.columnName).append(" in (")
				.append(joinTypes(types)).append(")");
		sql.append(" and ").append(Properties.OwnerId.columnName).append("=")
				.append(ownerId);
		sql.append(" and ").append(Properties.Type.columnName).append("<>")
				.append(TXCConversation.MARKETINT);
		sql.append(" order by ")
				.append(Properties.LastMessageId.columnName).append(" desc");
		return queryRaw(sql.toString());
	}

	/**
	 * Adds a comma after every element except the last, so [0, 3] gives "0,3" and an empty list
	 * gives "". A null element is appended as the text "null".
	 */
	private String joinTypes(List<Integer> types) {
		StringBuffer sb = new StringBuffer();
		for (int index = 0; index < types.size(); index++) {
			sb.append(types.get(index));
			if (index != types.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

}
