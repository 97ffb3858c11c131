/*
 * Defines the schema entry point for ten entity tables. Static helpers create or drop every table.
 * The OpenHelper subclasses hook those helpers into SQLiteOpenHelper's create and upgrade
 * callbacks. A DaoMaster instance registers each DAO class so that newSession can build sessions
 * from the shared config map. Callers open the database through a helper first, then wrap it in a
 * DaoMaster, then ask it for sessions.
 */
package com.baijiahulian.hermes.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Passed to both SQLiteOpenHelper and AbstractDaoMaster; a database stored with a lower
	 * version triggers onUpgrade, so raising this value needs a matching case there.
	 */
	public static final int SCHEMA_VERSION = 130;

	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		ConversationDao.createTable(db, ifNotExists);
		IMMessageDao.createTable(db, ifNotExists);
		UserDao.createTable(db, ifNotExists);
		GroupDao.createTable(db, ifNotExists);
		GroupMemberDao.createTable(db, ifNotExists);
		StudentContactDao.createTable(db, ifNotExists);
		TeacherContactDao.createTable(db, ifNotExists);
		InstitutionContactDao.createTable(db, ifNotExists);
		NewFansDao.createTable(db, ifNotExists);
		SocialContactsDao.createTable(db, ifNotExists);
	}

	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		ConversationDao.dropTable(db, ifExists);
		IMMessageDao.dropTable(db, ifExists);
		UserDao.dropTable(db, ifExists);
		GroupDao.dropTable(db, ifExists);
		GroupMemberDao.dropTable(db, ifExists);
		StudentContactDao.dropTable(db, ifExists);
		TeacherContactDao.dropTable(db, ifExists);
		InstitutionContactDao.dropTable(db, ifExists);
		NewFansDao.dropTable(db, ifExists);
		SocialContactsDao.dropTable(db, ifExists);
	}

	public static abstract class OpenHelper extends SQLiteOpenHelper {

		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			// false means plain CREATE TABLE without IF NOT EXISTS, which holds because onCreate
			// runs only when the database has just been created.
			createAllTables(db, false);
		}
	}

	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Version 110 adds the first message id column to CONVERSATION and then falls through
			// into the 120 step, so going from 110 to 130 runs both steps in order; any other old
			// version changes nothing.
			switch (oldVersion) {
				case 110:
					db.execSQL("alter table CONVERSATION add " + ConversationDao.Properties.First_msg_id.columnName + " TEXT;");
				case 120:
					upgradeIM20(db);
					break;
			}
		}
	}

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(ConversationDao.class);
		registerDaoClass(IMMessageDao.class);
		registerDaoClass(UserDao.class);
		registerDaoClass(GroupDao.class);
		registerDaoClass(GroupMemberDao.class);
		registerDaoClass(StudentContactDao.class);
		registerDaoClass(TeacherContactDao.class);
		registerDaoClass(InstitutionContactDao.class);
		registerDaoClass(NewFansDao.class);
		registerDaoClass(SocialContactsDao.class);
	}

	public DaoSession newSession() {
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}

	private static void upgradeIM20(SQLiteDatabase database) {
		database.execSQL("alter table CONVERSATION add " + ConversationDao.Properties.Relation.columnName + " INTEGER;");
		database.execSQL("alter table GROUP_MEMBER add " + GroupMemberDao.Properties.Join_time.columnName + " INTEGER;");
		// true adds IF NOT EXISTS, so the two new tables are created only when the upgraded
		// database does not already have them.
		NewFansDao.createTable(database, true);
		SocialContactsDao.createTable(database, true);
	}
}
