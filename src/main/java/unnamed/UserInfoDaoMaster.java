/*
 * greenDAO master for the user-info database at schema version 20. Its constructor registers
 * TXIMUserDao and TXIMOrganUserDao, which fills the config map that every UserDaoSession clones.
 * The nested helpers create both tables when SQLiteOpenHelper finds no database, and pass upgrades
 * to dropAllTables.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.baijiahulian.tianxiao.im.sdk.db.TXIMOrganUserDao;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUserDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class UserInfoDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes existing databases go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 20;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        TXIMUserDao.createTable(db, ifNotExists);
        TXIMOrganUserDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        TXIMUserDao.migrate(db, ifExists);
        TXIMOrganUserDao.upgradeTable(db, ifExists);
    }

    public static abstract class UserInfoOpenHelper extends SQLiteOpenHelper {
        public UserInfoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public static class UserInfoDevOpenHelper extends UserInfoOpenHelper {
        public UserInfoDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // newVersion is the SCHEMA_VERSION given to the helper's constructor, so this case
            // matches for upgrades made through this helper.
            switch (newVersion) {
                case SCHEMA_VERSION:
                    dropAllTables(db, true);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public AbstractDaoSession newSession() {
        return newUserSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return newUserSession(type);
    }

    /**
     * Default scope is Session: within one session, entities with the same key resolve to one
     * cached object.
     */
    public UserDaoSession newUserSession() {
        return new UserDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public UserDaoSession newUserSession(IdentityScopeType type) {
        return new UserDaoSession(db, type, daoConfigMap);
    }

    /**
     * The DAO classes must be registered here, before any session is created, because sessions
     * look up their configs by DAO class.
     */
    public UserInfoDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TXIMUserDao.class);
        registerDaoClass(TXIMOrganUserDao.class);
    }
}
