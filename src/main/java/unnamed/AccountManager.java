/*
 * Keeps the signed-in account as an in-memory model and as an encrypted JSON record in one
 * preferences file, keyed by the account's cache id, while the common cache remembers which cache
 * id is current. init must run first: it sets the application context and can call restoreUser,
 * which migrates older plain or cached copies before handing the model to login. login installs
 * the user, switches the per-user caches and saves; clearSession and clearCachedAccount undo that.
 * Server refreshes of auth and org info merge into the current model, save it and notify the
 * account and info listeners.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.core.sdk.model.TXAuthInfoModel;
import com.baijiahulian.tianxiao.core.sdk.model.TXOrgInfoModel;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds the single signed-in account in memory and persists it encrypted in its own
 * SharedPreferences file, keyed by the account's cache id. A registered listener stays notified
 * until it is removed.
 */
public class AccountManager {

    /**
     * Created lazily by getPrefs and null until then.
     */
    private SharedPreferences prefs; //保存用户信息用
    private Context appContext;
    /**
     * Null whenever no account is signed in; each getter below then falls back to null, 0 or
     * false.
     */
    private TXUserAccountDataModel currentUser;
    /**
     * Set true only by login and false only by clearSession.
     */
    private boolean loggedIn;

    /**
     * Concurrent queues let listeners be added or removed while a notification loop is running;
     * iteration is weakly consistent and does not throw.
     */
    private ConcurrentLinkedQueue<AccountListener> accountListeners = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<UserInfoListener> infoListeners = new ConcurrentLinkedQueue<>();

    private AccountManager() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first call, and class initialisation makes that
     * thread-safe.
     */
    public static AccountManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Must run before login, because login passes appContext to the per-user caches.
     */
    public void init(@NonNull final Context context) {
        appContext = context.getApplicationContext();
        // On the first launch that sees no update flag, the stored current id is blanked and the
        // flag set, so nothing is restored that time. On later launches a non-empty stored id
        // triggers restoreUser.
        if (PrefManager.getInstance().getCommonCache().getBoolean("tx.has.update.1.5.0", false)) {
            String accountId = PrefManager.getInstance().getCommonCache().getString("key_current_user_id", "");
            if (!TextUtils.isEmpty(accountId)) {
                restoreUser(accountId);
            }
        } else { //1.5.0 初始化老用户
            PrefManager.getInstance().getCommonCache().putString("key_current_user_id", "");
            PrefManager.getInstance().getCommonCache().putBoolean("tx.has.update.1.5.0", true);
        }
    }

    public void addAccountListener(@NonNull AccountListener listener) {
        accountListeners.add(listener);
    }

    public void removeAccountListener(@NonNull AccountListener listener) {
        accountListeners.remove(listener);
    }

    public void addInfoListener(@NonNull UserInfoListener listener) {
        infoListeners.add(listener);
    }

    /**
     * 登出操作
     */
    public void logout(@NonNull LogoutCallback callback) {

        // The caller's callback runs before the session is cleared, so it can still read the
        // current user; clearSession then reports type 0 to the account listeners.
        callback.onLogout();
        clearSession(0);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 获取机构信息
     */
    public void refreshOrgInfo(Object tag, final ApiCallbacks.ApiCallback<TXOrgInfoModel> callback) {
        // With no account API, the caller's callback is not invoked at all.
        AuthRequestManager accountRM = ApiRegistry.getInstance().getAccountApi();
        if (accountRM != null) {
            accountRM.getOrgInfo(tag, new ApiCallbacks.ApiCallback<TXOrgInfoModel>() {
                @Override
                public void onModelResult(ApiResult result, TXOrgInfoModel model, Object tag) {
                    // Fields are merged, saved and listeners notified only on success with both a
                    // model and a signed-in user. In every other case only the caller's callback
                    // is invoked.
                    if (result.code == 0) {
                        if (model != null && null != currentUser) {
                            currentUser.avatar = model.orgAvatar;
                            currentUser.homePage = model.orgHomePage;
                            currentUser.shortName = model.orgShortName;
                            currentUser.nickName = model.nickName;
                            // The sub-avatar is overwritten only when the org has a positive
                            // cascaded id; otherwise the earlier value stays.
                            if(model.cascadedId > 0) {
                                currentUser.subAvatarUrl = model.cascadeAvatar;
                            }
                            currentUser.generalOrgLogoUrl = model.generalOrgLogoUrl;
                            currentUser.generalOrgName = model.generalOrgName;
                            currentUser.hasMasterRole = model.hasMasterRole();
                            currentUser.orgSlogan = model.orgSlogan;
                            currentUser.hasSetOrgCard = model.hasSetOrgCard();
                            currentUser.showCampusSwitch = model.showCampusSwitch();
                            // Saved before anyone is notified. The callback gets a null tag here
                            // and in both other branches, not the request tag.
                            saveUser(currentUser);
                            callback.onModelResult(result, model, null);
                            // Every info listener gets onOrgInfoChanged before any of them gets
                            // onUserInfoChanged.
                            for (UserInfoListener listener : infoListeners) {
                                listener.onOrgInfoChanged();
                            }
                            for (UserInfoListener listener : infoListeners) {
                                listener.onUserInfoChanged();
                            }
                        } else {
                            callback.onModelResult(result, model, null);
                        }
                    } else {
                        ChunkedLogger.debug("TXAccountManager", result.toString());
                        callback.onModelResult(result, model, null);
                    }
                }
            });
        }

    }

    /**
     * 是否有该项权限
     */
    public boolean hasPermission(long key) {
        // False when there is no user or no permission list; key is boxed to a Long for the
        // lookup.
        return null != currentUser && null != currentUser.usablePermissionList && currentUser.usablePermissionList.contains(key);
    }

    public boolean isExperienceAccount() {
        return null != currentUser && currentUser.isExperienceAccount();
    }

    /**
     * 修改头像
     *
     * @param url 头像地址
     */
    public void updateAvatar(String url) {
        // Role 1 updates avatar, sub-avatar and org logo, role 2 avatar and sub-avatar, any other
        // role only the sub-avatar. An unchanged url returns early without notifying or saving;
        // e.g. role 3 with subAvatarUrl already equal to url changes nothing.
        if (null != currentUser && !TextUtils.isEmpty(url)) {
            if (currentUser.role == 1) {
                if (url.equals(currentUser.avatar)) {
                    return;
                }
                currentUser.avatar = url;
                currentUser.subAvatarUrl = url;
                currentUser.generalOrgLogoUrl = url;
                for (UserInfoListener listener : infoListeners) {
                    listener.onUserInfoChanged();
                }
            } else if (currentUser.role == 2) {
                if (url.equals(currentUser.avatar)) {
                    return;
                }
                currentUser.avatar = url;
                currentUser.subAvatarUrl = url;
                for (UserInfoListener listener : infoListeners) {
                    listener.onUserInfoChanged();
                }
            } else {
                if (url.equals(currentUser.subAvatarUrl)) {
                    return;
                }
                currentUser.subAvatarUrl = url;
                for (UserInfoListener listener : infoListeners) {
                    listener.onUserInfoChanged();
                }
            }
            // Reached only after a change; saveUser also rewrites the image host of the three
            // image url fields.
            saveUser(currentUser);
        }
    }

    /**
     * The slogan is always set; role 1 also copies the logo and name into avatar, sub-avatar and
     * short name. Unlike refreshOrgInfo, user-changed listeners fire before org-changed ones, and
     * the save comes after notification. Without a signed-in user nothing happens.
     */
    public void updateOrgInfo(String logo, String orgName, String slogan) {
        if (null != currentUser) {
            currentUser.orgSlogan = slogan;
            if (currentUser.role == 1) {
                currentUser.generalOrgLogoUrl = logo;
                currentUser.generalOrgName = orgName;
                currentUser.shortName = orgName;
                currentUser.avatar = logo;
                currentUser.subAvatarUrl = logo;
            } else {
                currentUser.generalOrgLogoUrl = logo;
                currentUser.generalOrgName = orgName;
            }
            for (UserInfoListener listener : infoListeners) {
                listener.onUserInfoChanged();
            }
            for (UserInfoListener listener : infoListeners) {
                listener.onOrgInfoChanged();
            }
            saveUser(currentUser);
        }
    }

    @Nullable
    /**
     * The phone number and the sub-account name last typed on the login screen, kept in the
     * common preferences so they outlive sign-out.
     */
    public void savePhoneUsername(String username) {
        // Stored in the common cache, not the account file, so clearLocalData and
        // clearCachedAccount leave it in place.
        PrefManager.getInstance().getCommonCache().putString("tx.login.phone.username", username);
    }

    public String getPhoneUsername() {
        // Returns an empty string when nothing was saved.
        return PrefManager.getInstance().getCommonCache().getString("tx.login.phone.username", "");
    }

    public void saveSubAccountUsername(String username) {
        PrefManager.getInstance().getCommonCache().putString("tx.login.sub.username", username);
    }

    public String getSubAccountUsername() {
        return PrefManager.getInstance().getCommonCache().getString("tx.login.sub.username", "");
    }

    public String getAuthToken() {
        return currentUser == null ? null : currentUser.authToken;
    }

    @Nullable
    public String getMobile() {
        return currentUser == null ? null : currentUser.mobile;
    }

    @Nullable
    public String getHomePage() {
        return currentUser == null ? null : currentUser.homePage;
    }

    @Nullable
    public TXUserAccountDataModel getUserAccount() {
        return currentUser;
    }

    public long getUserNumber() {
        // Returns 0 when signed out, so callers cannot tell that apart from a user number of 0;
        // getRole behaves the same way.
        return currentUser == null ? 0 : currentUser.userNumber;
    }

    public int getRole() {
        return currentUser == null ? 0 : currentUser.role;
    }

    @Nullable
    public String getSubAvatarUrl() {
        return currentUser == null ? null : currentUser.subAvatarUrl;
    }

    @Nullable
    public String getShortName() {
        return currentUser == null ? null : currentUser.shortName;
    }

    @Nullable
    public String getFullAccountId() {
        return currentUser == null ? null : currentUser.getFullAccountId();
    }

    public boolean isMasterRole() {
        return currentUser != null && 1 == currentUser.role;
    }

    public boolean isAdminRole() {
        // Covers roles 1 and 2, so every master also counts as an admin.
        return currentUser != null && (1 == currentUser.role || 2 == currentUser.role);
    }

    public boolean isTeacherRole() {
        return currentUser != null && 3 == currentUser.role;
    }

    public boolean isStudentRole() {
        return currentUser != null && 4 == currentUser.role;
    }

    /**
     * A null user is only logged. Action 2 first clears any existing session with logout type 1.
     * Action 1 skips the listener notification and the auth refresh, while actions 2 and 3 do
     * both; restoreUser passes 3.
     */
    public void login(TXUserAccountDataModel user, int action) {
        if (null == user) {
            ChunkedLogger.debug("TXAccountManager", "loginWithUser user == null");
            return;
        }
        if (action == 2) {
            clearSession(1);
        }
        loggedIn = true;
        currentUser = user;
        // The current id and the encryption flag are written to the common cache, so a later init
        // restores this user through the encrypted path.
        PrefManager.getInstance().getCommonCache().putString("key_current_user_id", currentUser.getCacheId());
        PrefManager.getInstance().getCommonCache().putBoolean("tx.has.encryption.1.5.4", true);
        // The per-user caches are switched before saveUser runs; appContext is still null here if
        // init was never called.
        PrefManager.getInstance().switchUserCache(appContext, currentUser.getCacheId());
        CacheManager.getInstance().init(appContext, currentUser.getCacheId(), SecurityKeyProvider.getInstance().getKey());
        saveUser(currentUser);

        if (action != 1) {
            for (AccountListener listener : accountListeners) {
                listener.onLogin();
            }
            refreshAuthInfo();
        }
    }

    /**
     * type goes to every account listener: 0 from logout, 1 when login with action 2 replaces a
     * session. Listeners run after the in-memory user is gone but before the stored copies are
     * removed.
     */
    private void clearSession(int type) {
        loggedIn = false;
        currentUser = null;
        for (AccountListener listener : accountListeners) {
            listener.onLogout(type);
        }
        clearCachedAccount();
    }

    /**
     * Removes the account copies kept under the older keys and the current-id pointer; the
     * encrypted record in the account preferences file is not touched.
     */
    private void clearCachedAccount() {
        if (PrefManager.getInstance().hasKey("key_current_user_account")) {
            PrefManager.getInstance().remove("key_current_user_account");
        }
        if (CacheManager.getInstance().hasKey("tx_cache_current_user_account_key_v2")) {
            CacheManager.getInstance().remove("tx_cache_current_user_account_key_v2");
        }
        if (CacheManager.getInstance().hasKey("tx.cache.user.account.key.v2")) {
            CacheManager.getInstance().remove("tx.cache.user.account.key.v2");
        } else if (PrefManager.getInstance().remove("tx.key.user.account")) {
            PrefManager.getInstance().remove("tx.key.user.account");
        }
        //current userId
        PrefManager.getInstance().getCommonCache().remove("key_current_user_id");
    }

    /**
     * clear all user data
     */
    public void clearLocalData() {
        // Wipes the encrypted records of every account in the shared account file, but leaves
        // currentUser and loggedIn as they are.
        PrefManager.getInstance().getCommonCache().remove("key_current_user_id");
        getPrefs().edit().clear().apply();
    }

    /**
     * Takes one of two paths, picked by the encryption flag. With the flag, the encrypted record
     * for cacheId is read, or migrated from an older key if it is empty. Without the flag, the
     * plain model is read from a legacy key, saved encrypted, the flag set and the legacy key
     * removed. Both paths end in login with action 3.
     */
    private void restoreUser(String cacheId) {

        if (PrefManager.getInstance().getCommonCache().getBoolean("tx.has.encryption.1.5.4", false)) {
            ChunkedLogger.debug("TXAccountManager", "init user hasDes");
            String userInfo = getPrefs().getString("tx.cache.account.info." + cacheId, "");
            if (TextUtils.isEmpty(userInfo)) { //转移
                String oldModel = "";
                if (CacheManager.getInstance().hasKey("tx.cache.user.account.key.v2")) {
                    oldModel = CacheManager.getInstance().getString("tx.cache.user.account.key.v2", "");
                } else {
                    oldModel = PrefManager.getInstance().getCachedString("tx.key.user.account", "");
                }
                // The migrated value gets its image host rewritten, is stored under the new key,
                // and is later passed to decrypt unchanged.
                oldModel = ImageHostReplacer.getInstance().replaceImgHost(oldModel);
                getPrefs().edit().putString("tx.cache.account.info." + cacheId, oldModel).apply();
                if (CacheManager.getInstance().hasKey("tx.cache.user.account.key.v2")) {
                    CacheManager.getInstance().remove("tx.cache.user.account.key.v2");
                } else if (PrefManager.getInstance().hasKey("tx.key.user.account")) {
                    PrefManager.getInstance().remove("tx.key.user.account");
                }
                userInfo = oldModel;
            }

            String result = Cipher2.getInstance().decrypt(userInfo);
            // An empty decryption result leaves no user signed in and skips login.
            if (!TextUtils.isEmpty(result)) {
                currentUser = JsonUtils.fromJson(result, TXUserAccountDataModel.class);
                login(currentUser, 3);
            }
        } else {
            ChunkedLogger.debug("TXAccountManager", "init user noDes");
            // 用户信息
            if (CacheManager.getInstance().hasKey("tx_cache_current_user_account_key_v2")) {
                currentUser = CacheManager.getInstance().getModel("tx_cache_current_user_account_key_v2", TXUserAccountDataModel.class);
            } else {
                currentUser = PrefManager.getInstance().getModel("key_current_user_account", TXUserAccountDataModel.class);
            }
            // currentUser can be null if neither legacy key holds a model; saveUser skips null,
            // and login only logs and returns.
            saveUser(currentUser);
            PrefManager.getInstance().getCommonCache().putBoolean("tx.has.encryption.1.5.4", true);
            if (CacheManager.getInstance().hasKey("tx_cache_current_user_account_key_v2")) {
                CacheManager.getInstance().remove("tx_cache_current_user_account_key_v2");
            }
            if (PrefManager.getInstance().hasKey("key_current_user_account")) {
                PrefManager.getInstance().remove("key_current_user_account");
            }
            login(currentUser, 3);
        }
    }

    /**
     * Rewrites the image host of three urls on the passed model itself, then stores the encrypted
     * JSON under a key built from the cache id. If encryption returns empty, the earlier stored
     * record stays; writes use apply, so they finish asynchronously.
     */
    private void saveUser(TXUserAccountDataModel account) {
        if (account != null) {
            //以下为加密存取
            account.avatar = ImageHostReplacer.getInstance().replaceImgHost(account.avatar);
            account.subAvatarUrl = ImageHostReplacer.getInstance().replaceImgHost(account.subAvatarUrl);
            account.generalOrgLogoUrl = ImageHostReplacer.getInstance().replaceImgHost(account.generalOrgLogoUrl);
            String userInfo = JsonUtils.toJson(account);

            String result = Cipher2.getInstance().encrypt(userInfo);
            if (!TextUtils.isEmpty(result)) {
                getPrefs().edit().putString("tx.cache.account.info." + account.getCacheId(), result).apply();
            }
        }
    }

    /**
     * One private file shared by all accounts, opened with the holder's context rather than
     * appContext.
     */
    private SharedPreferences getPrefs() {
        if (null == prefs) {
            prefs = AppContextHolder.getInstance().getAppContext().getSharedPreferences("tx.cache.account.sp", Context.MODE_PRIVATE); //not userCache&cacheId
        }
        return prefs;
    }

    /**
     * Requested with this manager as its tag. Role, version and permissions are replaced,
     * listeners get onAuthChanged and the model is saved, unless the stored list is non-null and
     * all three match the response. A null stored list always counts as a change, and failures are
     * only logged.
     */
    private void refreshAuthInfo() {
        AuthRequestManager accountRM = ApiRegistry.getInstance().getAccountApi();
        if (accountRM != null) {
            accountRM.getAuthInfo(this, new ApiCallbacks.ApiCallback<TXAuthInfoModel>() {
                @Override
                public void onModelResult(ApiResult result, TXAuthInfoModel model, Object tag) {
                    if (result.code == 0) {
                        if (model != null && null != currentUser) {
                            if (currentUser.usablePermissionList != null && model.userRole == currentUser.role && model.versionName.equals(currentUser.versionName) && model.usablePermissionList.equals(currentUser.usablePermissionList)) {
                                ChunkedLogger.debug("TXAccountManager", "updateAuthInfo no change");
                            } else {
                                currentUser.role = model.userRole;
                                currentUser.versionName = model.versionName;
                                currentUser.usablePermissionList = model.usablePermissionList;
                                for (AccountListener listener : accountListeners) {
                                    listener.onAuthChanged();
                                }
                                saveUser(currentUser);
                            }
                        }
                    } else {
                        ChunkedLogger.debug("TXAccountManager", result.toString());
                    }
                }
            });
        }
    }

    static final class InstanceHolder {
        private static final AccountManager INSTANCE = new AccountManager();
    }

    public interface AccountListener {

        /**
         * type is 0 from logout and 1 when a new login replaces the current session.
         */
        void onLogout(int type);

        void onLogin();

        void onAuthChanged();
    }

    public interface UserInfoListener {

        void onUserInfoChanged();

        void onOrgInfoChanged();
    }

    public interface LogoutCallback {

        void onLogout();
    }
}
