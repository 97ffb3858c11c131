package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversationDao;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessageDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Schema version 20 goes both to SQLiteOpenHelper and to the DAO master; raising it is what
 * triggers onUpgrade on existing databases.
 */
public class ImDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 20;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        TXIMConversationDao.createTable(db, ifNotExists);
        TXIMMessageDao.createTable(db, ifNotExists);
    }

    /**
     * Each table is handed to its DAO's upgradeTable with the same flag.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        TXIMConversationDao.upgradeTable(db, ifExists);
        TXIMMessageDao.upgradeTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only on a new database file, so tables are created without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // OpenHelper always passes SCHEMA_VERSION as the new version, so every upgrade reaches
            // dropAllTables.
            switch (newVersion) {
                case ImDaoMaster.SCHEMA_VERSION:
                    dropAllTables(db, true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public AbstractDaoSession newSession() {
        return newDaoSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return newDaoSessionWithScope(type);
    }

    public ImDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TXIMConversationDao.class);
        registerDaoClass(TXIMMessageDao.class);
    }

    /**
     * Default sessions use Session identity scope; newDaoSessionWithScope lets callers pick
     * another.
     */
    public ChatDaoSession newDaoSession() {
        return new ChatDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public ChatDaoSession newDaoSessionWithScope(IdentityScopeType scopeType) {
        return new ChatDaoSession(db, scopeType, daoConfigMap);
    }
}
