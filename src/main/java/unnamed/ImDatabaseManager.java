/*
 * Opens the two local IM databases, chat data in "tx-im-db" and user info in "tx-im-info-db", each
 * through its own DAO master, and keeps one session per database. The constructor opens both at
 * once with the context from AccountSession. The DAO getters reach through these sessions, and
 * close only empties their identity caches.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baijiahulian.tianxiao.im.sdk.db.TXIMConversationDao;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessageDao;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMOrganUserDao;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUserDao;

/**
 * im数据库管理
 */

public class ImDatabaseManager {

    private ChatDaoSession chatSession;
    private UserDaoSession userSession;

    public ImDatabaseManager() {
        initDatabases();
    }

    /**
     * getWritableDatabase creates or upgrades the file through the helper's onCreate or onUpgrade.
     * Calling this again replaces both sessions.
     */
    public void initDatabases() {
        Context context = AccountSession.getInstance().getContext();

        ImDaoMaster.DevOpenHelper help =
                new ImDaoMaster.DevOpenHelper(context, "tx-im-db",
                        null);
        SQLiteDatabase db = help.getWritableDatabase();
        ImDaoMaster daoMaster = new ImDaoMaster(db);
        chatSession = daoMaster.newDaoSession();

        UserInfoDaoMaster.UserInfoDevOpenHelper infoHelp =
                new UserInfoDaoMaster.UserInfoDevOpenHelper(context, "tx-im-info-db",
                        null);
        SQLiteDatabase userDb = infoHelp.getWritableDatabase();
        UserInfoDaoMaster mUserDaoMaster = new UserInfoDaoMaster(userDb);
        userSession = mUserDaoMaster.newUserSession();
    }

    /**
     * Only clears cached entities; both sessions and their DAOs stay usable, and entities are
     * reloaded from disk on the next access.
     */
    public void close() {
        if (chatSession != null) {
            chatSession.clearIdentityScope();
        }

        if (userSession != null) {
            userSession.clearIdentityScope();
        }
    }

    public TXIMConversationDao getConversationDao() {
        return chatSession.getConversationDao();
    }

    public TXIMMessageDao getMessageDao() {
        return chatSession.getMessageDao();
    }

    public TXIMUserDao getUserDao() {
        return userSession.getUserDao();
    }

    public TXIMOrganUserDao getOrgUserDao() {
        return userSession.getOrgUserDao();
    }


}
