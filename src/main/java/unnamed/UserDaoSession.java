/*
 * greenDAO session for the user-info database that owns the user and organ-user DAOs. Each DAO
 * gets a clone of the master's config with its own identity scope of the given type, and the DAOs
 * are registered with the session.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.baijiahulian.tianxiao.im.sdk.db.TXIMOrganUserDao;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUserDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class UserDaoSession extends AbstractDaoSession {

    private final TXIMUserDao userDao;
    private final TXIMOrganUserDao orgUserDao;

    private final DaoConfig userConfig;
    private final DaoConfig orgUserConfig;

    public UserDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Throws NullPointerException unless UserInfoDaoMaster registered this DAO class.
        userConfig = daoConfigMap.get(TXIMUserDao.class).clone();
        userConfig.initIdentityScope(type);

        orgUserConfig = daoConfigMap.get(TXIMOrganUserDao.class).clone();
        orgUserConfig.initIdentityScope(type);

        userDao = new TXIMUserDao(userConfig, this);
        orgUserDao = new TXIMOrganUserDao(orgUserConfig, this);

        registerDao(TXIMUser.class, userDao);
        registerDao(TXIMUser.class, orgUserDao);
    }

    /**
     * Drops cached users from both DAOs so later queries reload from disk.
     */
    public void clearIdentityScope() {
        userConfig.getIdentityScope().clear();
        orgUserConfig.getIdentityScope().clear();
    }

    public TXIMUserDao getUserDao() {
        return userDao;
    }

    public TXIMOrganUserDao getOrgUserDao() {
        return orgUserDao;
    }

}
