package com.baijiahulian.tianxiao.crm.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

import unnamed.CrmDaoSession;

/**
 * greenDAO mapping for TXUSER, keyed by the auto-increment _id. The Properties ordinals, the
 * CREATE TABLE column order, the bind indexes and the cursor offsets must all stay in step.
 */
public class TXCUserDao extends AbstractDao<TXCUser, Long> {

	public static final String TABLENAME = "TXUSER";

	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property ConsultUserId = new Property(1, Long.class, "consultUserId", false, "CONSULT_USER_ID");
		public final static Property UserNumber = new Property(2, Long.class, "userNumber", false, "USER_NUMBER");
		public final static Property UserRole = new Property(3, Integer.class, "userRole", false, "USER_ROLE");
		public final static Property Name = new Property(4, String.class, "name", false, "NAME");
		public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
		public final static Property Mobile = new Property(6, String.class, "mobile", false, "MOBILE");
		public final static Property IntentLevel = new Property(7, Integer.class, "intentLevel", false, "INTENT_LEVEL");
	};

	public TXCUserDao(DaoConfig config, CrmDaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'TXUSER' (" +
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'CONSULT_USER_ID' INTEGER," + // 1: consultUserId
				"'USER_NUMBER' INTEGER," + // 2: userNumber
				"'USER_ROLE' INTEGER," + // 3: userRole
				"'NAME' TEXT," + // 4: name
				"'AVATAR' TEXT," + // 5: avatar
				"'MOBILE' TEXT," + // 6: mobile
				"'INTENT_LEVEL' INTEGER);"); // 7: intentLevel
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TXUSER'");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, TXCUser entity) {
		stmt.clearBindings();
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		Long consultUserId = entity.getConsultUserId();
		if (consultUserId != null) {
			stmt.bindLong(2, consultUserId);
		}
		stmt.bindLong(3, entity.getUserNumber());
		stmt.bindLong(4, entity.getUserRole());
		if (entity.getName() != null) {
			stmt.bindString(5, entity.getName());
		}
		if (entity.getAvatar() != null) {
			stmt.bindString(6, entity.getAvatar());
		}
		if (entity.getMobile() != null) {
			stmt.bindString(7, entity.getMobile());
		}
		Integer intentLevel = entity.getIntentLevel();
		if (intentLevel != null) {
			stmt.bindLong(8, intentLevel);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public TXCUser readEntity(Cursor cursor, int offset) {
		return new TXCUser(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // consultUserId
				cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userNumber
				cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // userRole
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobile
				cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // intentLevel
		);
	}

	@Override
	public void readEntity(Cursor cursor, TXCUser entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setConsultUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
		entity.setUserNumber(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
		entity.setUserRole(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
		entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setMobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setIntentLevel(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
	}

	@Override
	protected Long updateKeyAfterInsert(TXCUser entity, long rowId) {
		entity.setId(rowId);
		return rowId;
	}

	@Override
	public Long getKey(TXCUser entity) {
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * The user whose consult user id is the given one; null when there is none.
	 */
	public TXCUser findByConsultUserId(long consultUserId) {
		List<TXCUser> users = queryRaw(" where " + Properties.ConsultUserId.columnName + "=?",
				String.valueOf(consultUserId));
		return users.isEmpty() ? null : users.get(0);
	}

	/**
	 * Inserts the user, or replaces the row that has the same consult user id.
	 */
	public void saveUser(TXCUser user) {
		TXCUser old = user.getConsultUserId() == null ? null : findByConsultUserId(user.getConsultUserId());
		if (old != null) {
			user.setId(old.getId());
			update(user);
		} else {
			insert(user);
		}
	}
}
