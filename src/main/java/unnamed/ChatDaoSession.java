/*
 * greenDAO session for the chat database that owns the conversation and message DAOs. The
 * constructor clones the master's DaoConfig for each DAO, so every session gets its own identity
 * scope of the given type. It then builds the DAOs on those configs and registers them so the
 * generic session methods can find them by entity class.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversation;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversationDao;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessageDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class ChatDaoSession extends AbstractDaoSession {

    private final TXIMConversationDao conversationDao;
    private final TXIMMessageDao messageDao;

    private final DaoConfig conversationConfig;
    private final DaoConfig messageConfig;

    public ChatDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Throws NullPointerException unless the master registered this DAO class in daoConfigMap;
        // cloning keeps the scope from being shared with other sessions.
        conversationConfig = daoConfigMap.get(TXIMConversationDao.class).clone();
        conversationConfig.initIdentityScope(type);

        messageConfig = daoConfigMap.get(TXIMMessageDao.class).clone();
        messageConfig.initIdentityScope(type);

        conversationDao = new TXIMConversationDao(conversationConfig, this);
        messageDao = new TXIMMessageDao(messageConfig, this);

        registerDao(TXIMConversation.class, conversationDao);
        registerDao(TXIMMessage.class, messageDao);
    }

    /**
     * Empties both entity caches, so later loads read fresh rows from the database.
     */
    public void clearIdentityScope() {
        conversationConfig.getIdentityScope().clear();
        messageConfig.getIdentityScope().clear();
    }

    public TXIMConversationDao getConversationDao() {
        return conversationDao;
    }

    public TXIMMessageDao getMessageDao() {
        return messageDao;
    }

}
