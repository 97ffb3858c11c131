package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baijiahulian.tianxiao.crm.sdk.db.TXCConversation;
import com.baijiahulian.tianxiao.crm.sdk.db.TXCUser;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The CRM chat database (txcrm.db): opened on first use with the application context, tables
 * created when missing. Conversations belong to the signed-in account (their owner id).
 */
public class CrmDbManager {

    private static final String DB_NAME = "txcrm.db";
    private static final int DB_VERSION = 1;

    private static CrmDbManager instance;

    private final CrmDaoSession session;

    private CrmDbManager(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                CrmDaoSession.createAllTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                CrmDaoSession.createAllTables(db);
            }
        };
        session = new CrmDaoSession(helper.getWritableDatabase());
    }

    public static synchronized CrmDbManager getInstance() {
        if (instance == null) {
            instance = new CrmDbManager(AppContextHolder.getInstance().getAppContext());
        }
        return instance;
    }

    public CrmDaoSession getSession() {
        return session;
    }

    /**
     * Id of the signed-in account, or 0 when nobody is signed in.
     */
    public long getOwnerId() {
        TXUserAccountDataModel account = AccountManager.getInstance().getUserAccount();
        return account == null ? 0 : account.userId;
    }

    /**
     * Marketing conversations of the signed-in account, newest message first.
     */
    public List<TXCConversation> getConversations() {
        List<TXCConversation> list = session.getConversationDao().listMarketingByOwner(getOwnerId());
        return list instanceof ArrayList ? list : new ArrayList<>(list);
    }

    /**
     * Writes a changed conversation back; one never stored is inserted for the signed-in account.
     */
    public void updateConversation(TXCConversation conversation) {
        if (conversation == null) {
            return;
        }
        if (conversation.getId() == null) {
            if (conversation.getOwnerId() == null) {
                conversation.setOwnerId(getOwnerId());
            }
            session.getConversationDao().addConversation(conversation);
        } else {
            session.getConversationDao().updateConversation(conversation);
        }
    }

    /**
     * The user a conversation points at (its toId is the consult user id); null when unknown.
     */
    public TXCUser getUser(Long consultUserId) {
        if (consultUserId == null) {
            return null;
        }
        return session.getUserDao().findByConsultUserId(consultUserId);
    }

    public void saveUser(TXCUser user) {
        session.getUserDao().saveUser(user);
    }
}
