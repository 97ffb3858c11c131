/*
 * Upgrades stored IM data once, tracking progress under a version number kept in ObjectCache.
 * migrate walks from the stored version up to 1, running each step through runMigration and saving
 * the version only after that step succeeds. The single step opens an ImDatabaseManager, rewrites
 * image hosts with ImageHostReplacer in user avatars, organization user avatars and message
 * contents, then closes the manager.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessage;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMMessageDao;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMOrganUserDao;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUser;
import com.baijiahulian.tianxiao.im.sdk.db.TXIMUserDao;

import java.util.List;

public class DataMigrator {

    /**
     * Manager for the step in progress: created in performMigrationV1, read by the three migrate
     * methods and set back to null by closeDaoHelper.
     */
    private ImDatabaseManager daoHelper;

    public interface MigrationCallback {
        void onMigrationFinished(boolean success);
    }

    public static DataMigrator getInstance() {
        return MigratorHolder.instance;
    }

    static class MigratorHolder {
        private static final DataMigrator instance = new DataMigrator();
    }

    /**
     * A stored version of 1 or more finishes at once. Otherwise a failing step stops the loop
     * without saving, so the next call retries it; the callback is told true in both cases.
     */
    public void migrate(MigrationCallback callback) {
        int oldVersion = ObjectCache.getInstance().getInt(
                "tx.cache.version.number.key.v2", 0);

        if (1 <= oldVersion) {
            if (callback != null) callback.onMigrationFinished(true);
            return;
        }

        int currentVersion = oldVersion;
        while (currentVersion < 1) {
            int targetVersion = currentVersion + 1;
            if (!runMigration(targetVersion)) {
                 break;
            }
            currentVersion = targetVersion;

            ObjectCache.getInstance().putInt("tx.cache.version.number.key.v2", currentVersion);
        }
        if (callback != null) callback.onMigrationFinished(true);
    }

    /**
     * Any version without a case returns false, which stops the loop in migrate.
     */
    private boolean runMigration(int targetVersion) {
        boolean success = false;
        switch (targetVersion) {
            case 1:
                success = performMigrationV1();
                break;
            default:
                break;
        }
        return success;
    }

    private boolean performMigrationV1() {
        AccountSession.getInstance().init(AppContextHolder.getInstance().getAppContext());
        daoHelper = new ImDatabaseManager();

        // All three rewrites run even when an earlier one fails, and the manager is closed before
        // the combined result is returned.
        boolean userSuccess = migrateUserAvatars();
        boolean organUserSuccess = migrateOrganUserAvatars();
        boolean messageSuccess = migrateMessageContents();
        closeDaoHelper();
        return userSuccess && organUserSuccess && messageSuccess;
    }

    /**
     * Returns true only when the table yields at least one user and the loop completes; an empty
     * table or any exception gives false, so a database with no users fails the step and it is
     * retried. Users whose avatar the host rewrite leaves unchanged are not saved again.
     */
    private boolean migrateUserAvatars() {
        boolean result = false;
        TXIMUserDao dao;
        try {
            if (daoHelper != null && (dao = daoHelper.getUserDao()) != null) {
                List<TXIMUser> users = dao.loadAll();

                if (users != null && !users.isEmpty()) {
                    for (TXIMUser user : users) {
                        String oldImageUrl = user.getAvatarUrl();
                        if (!TextUtils.isEmpty(oldImageUrl)) {
                            user.setAvatarUrl(ImageHostReplacer.getInstance().replaceImgHost(user.getAvatarUrl()));
                            if (!oldImageUrl.equals(user.getAvatarUrl())){
                                dao.saveOrUpdate(user);
                            }
                        }
                    }
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean migrateOrganUserAvatars() {
        boolean result = false;
        TXIMOrganUserDao dao;
        try {
            if (daoHelper != null && (dao = daoHelper.getOrgUserDao()) != null) {
                List<TXIMUser> users = dao.loadAll();

                if (users != null && !users.isEmpty()) {
                    for (TXIMUser user : users) {
                        String oldImageUrl = user.getAvatarUrl();
                        if (!TextUtils.isEmpty(oldImageUrl)) {
                            user.setAvatarUrl(ImageHostReplacer.getInstance().replaceImgHost(user.getAvatarUrl()));
                            if (!oldImageUrl.equals(user.getAvatarUrl())){
                                dao.saveUser(user);
                            }
                        }
                    }
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean migrateMessageContents() {
        boolean result = false;
        TXIMMessageDao dao;
        try {
            if (daoHelper != null && (dao = daoHelper.getMessageDao()) != null) {
                List<TXIMMessage> messages = dao.loadAll();

                if (messages != null && !messages.isEmpty()) {
                    for (TXIMMessage message : messages) {
                        // Content is rewritten as JSON text: serialized, host-replaced, and parsed
                        // back into a MessageContent only when the text changed. A message with
                        // null content throws inside the try, ending the loop with false.
                        String json = message.getContent().toJson();
                        if (!TextUtils.isEmpty(json) && !json.equals(ImageHostReplacer.getInstance().replaceImgHost(json))) {
                            MessageContent content = JsonUtils.fromJson(
                                    ImageHostReplacer.getInstance().replaceImgHost(json), MessageContent.class);
                            message.setContent(content);
                            message.update();
                        }
                    }
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Clearing the field after close means a later step builds a fresh manager instead of reusing
     * a closed one.
     */
    private void closeDaoHelper() {
        if (daoHelper != null) {
            daoHelper.close();
            daoHelper = null;
        }
    }
}
