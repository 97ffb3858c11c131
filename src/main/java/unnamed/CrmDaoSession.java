package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.baijiahulian.tianxiao.crm.sdk.db.TXCConversation;
import com.baijiahulian.tianxiao.crm.sdk.db.TXCConversationDao;
import com.baijiahulian.tianxiao.crm.sdk.db.TXCMessage;
import com.baijiahulian.tianxiao.crm.sdk.db.TXCMessageDao;
import com.baijiahulian.tianxiao.crm.sdk.db.TXCUser;
import com.baijiahulian.tianxiao.crm.sdk.db.TXCUserDao;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO session of the CRM chat database: conversations, messages and users.
 */
public class CrmDaoSession extends AbstractDaoSession {

    private final TXCConversationDao conversationDao;
    private final TXCMessageDao messageDao;
    private final TXCUserDao userDao;

    public CrmDaoSession(SQLiteDatabase db) {
        super(db);
        DaoConfig conversationConfig = new DaoConfig(db, TXCConversationDao.class);
        conversationConfig.initIdentityScope(IdentityScopeType.Session);
        DaoConfig messageConfig = new DaoConfig(db, TXCMessageDao.class);
        messageConfig.initIdentityScope(IdentityScopeType.Session);
        DaoConfig userConfig = new DaoConfig(db, TXCUserDao.class);
        userConfig.initIdentityScope(IdentityScopeType.Session);

        conversationDao = new TXCConversationDao(conversationConfig, this);
        messageDao = new TXCMessageDao(messageConfig, this);
        userDao = new TXCUserDao(userConfig, this);

        registerDao(TXCConversation.class, conversationDao);
        registerDao(TXCMessage.class, messageDao);
        registerDao(TXCUser.class, userDao);
    }

    /**
     * Creates the three tables when they are missing.
     */
    public static void createAllTables(SQLiteDatabase db) {
        TXCConversationDao.createTable(db, true);
        TXCMessageDao.createTable(db, true);
        TXCUserDao.createTable(db, true);
    }

    public TXCConversationDao getConversationDao() {
        return conversationDao;
    }

    public TXCMessageDao getMessageDao() {
        return messageDao;
    }

    public TXCUserDao getUserDao() {
        return userDao;
    }
}
