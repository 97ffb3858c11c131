package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.dralania.org.sdk.api.model.LoginModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Account of the org screens: the signed-in org account (kept in its own SharedPreferences file),
 * the names last typed on the org login screen, the sub account's permissions, a few org settings
 * and the last known location. When no org account has signed in, the token and user number are
 * those of the app's account (AccountManager), so the org screens opened from the app run as it.
 */
public class AccountManager2 {

    private static final String PREFS = "org_account";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_SUB = "is_sub";
    private static final String KEY_AUTHS = "auths";
    private static final String KEY_MAIN_NAME = "main_account_name";
    private static final String KEY_SUB_NAME = "sub_account_name";
    private static final String KEY_BANK_NAME = "bank_name";
    private static final String KEY_NEW_VERSION = "has_new_version";
    private static final String KEY_IM_FROM = "im_version_from";
    private static final String KEY_IM_TO = "im_version_to";

    /** Limits of a new coupon until the server gives others (yuan, count, total yuan). */
    private static final int COUPON_MIN_VALUE = 1;
    private static final int COUPON_MAX_VALUE = 200;
    private static final int COUPON_MAX_COUNT = 1000;
    private static final int COUPON_MAX_TOTAL = 10000;

    private static final Gson GSON = new Gson();

    private LoginModel.Result account;
    private boolean subAccount;
    private Set<Integer> auths = new HashSet<>();
    private boolean loaded;

    private BDLocation lastLocation;
    private final List<LocationReceiver> locationListeners = new CopyOnWriteArrayList<>();
    private LocationClient locationClient;

    private AccountManager2() {
    }

    public static AccountManager2 getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final AccountManager2 INSTANCE = new AccountManager2();
    }

    private Context context() {
        return AppContextHolder.getInstance().getAppContext();
    }

    private SharedPreferences prefs() {
        Context context = context();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized void load() {
        if (loaded) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        loaded = true;
        String json = prefs.getString(KEY_ACCOUNT, null);
        if (!TextUtils.isEmpty(json)) {
            account = GSON.fromJson(json, LoginModel.Result.class);
        }
        subAccount = prefs.getBoolean(KEY_SUB, false);
        auths.clear();
        String authText = prefs.getString(KEY_AUTHS, "");
        for (String a : authText.split(",")) {
            if (!TextUtils.isEmpty(a)) {
                auths.add(Integer.valueOf(a));
            }
        }
    }

    /**
     * Keeps a signed-in account. A main account holds every permission; a sub account only those
     * in subAuths.
     */
    public synchronized void login(LoginModel.Result result, boolean isSub, List<Integer> subAuths) {
        load();
        account = result;
        subAccount = isSub;
        auths.clear();
        if (subAuths != null) {
            auths.addAll(subAuths);
        }
        StringBuilder sb = new StringBuilder();
        for (Integer a : auths) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(a);
        }
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_ACCOUNT, GSON.toJson(result)).putBoolean(KEY_SUB, isSub)
                    .putString(KEY_AUTHS, sb.toString()).apply();
        }
    }

    public synchronized void logout() {
        load();
        account = null;
        subAccount = false;
        auths.clear();
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY_ACCOUNT).remove(KEY_SUB).remove(KEY_AUTHS).apply();
        }
    }

    private LoginModel.Result account() {
        load();
        return account;
    }

    public boolean isLoggedIn() {
        return account() != null || AccountManager.getInstance().isLoggedIn();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /** What the org login returned for the signed-in account (name, role, home page), if any. */
    public boolean hasUserInfo() {
        return account() != null;
    }

    public LoginModel.Result getUserInfo() {
        return account();
    }

    public String getAuthToken() {
        LoginModel.Result a = account();
        return a != null ? a.auth_token : AccountManager.getInstance().getAuthToken();
    }

    public String getToken() {
        return getAuthToken();
    }

    public String getOrgAuthToken() {
        return getAuthToken();
    }

    public long getUserNumber() {
        LoginModel.Result a = account();
        return a != null ? a.user_number : AccountManager.getInstance().getUserNumber();
    }

    public long getOrgNumber() {
        return getUserNumber();
    }

    public long getUserId() {
        LoginModel.Result a = account();
        return a != null ? a.user_id : getUserNumber();
    }

    public long getAccountId() {
        return getUserId();
    }

    public long getOrgId() {
        return getUserId();
    }

    /** Prefix of this account's cache keys. */
    public String getUserKey() {
        return String.valueOf(getUserNumber());
    }

    public String getCacheKeyPrefix() {
        return getUserKey() + "_";
    }

    public String getCachePrefix() {
        return getCacheKeyPrefix();
    }

    public String getPhone() {
        String phone = getMainAccountName();
        return phone != null ? phone : AccountManager.getInstance().getMobile();
    }

    /** Sub accounts hold only the permissions their sign-in gave; main accounts hold all. */
    public boolean hasAuth(int auth) {
        load();
        if (account == null || !subAccount) {
            return true;
        }
        return auths.contains(auth);
    }

    public void saveMainAccountName(String name) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_MAIN_NAME, name).apply();
        }
    }

    public String getMainAccountName() {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(KEY_MAIN_NAME, null);
    }

    public void saveSubAccountName(String name) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_SUB_NAME, name).apply();
        }
    }

    public String getSubAccountName() {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(KEY_SUB_NAME, null);
    }

    public void saveBankName(String bankName) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_BANK_NAME, bankName).apply();
        }
    }

    public String getBankName() {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(KEY_BANK_NAME, null);
    }

    public int getCouponMinValue() {
        return COUPON_MIN_VALUE;
    }

    public int getCouponMaxValue() {
        return COUPON_MAX_VALUE;
    }

    public int getCouponMaxCount() {
        return COUPON_MAX_COUNT;
    }

    public int getCouponMaxTotal() {
        return COUPON_MAX_TOTAL;
    }

    /** IM version range the server asks for; 0 when never given. */
    public void setImVersions(int from, int to) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(KEY_IM_FROM, from).putInt(KEY_IM_TO, to).apply();
        }
    }

    public int getImVersionFrom() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt(KEY_IM_FROM, 0);
    }

    public int getImVersionTo() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt(KEY_IM_TO, 0);
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_NEW_VERSION, hasNewVersion).apply();
        }
    }

    public boolean hasNewVersion() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_NEW_VERSION, false);
    }

    /** Shows a message above the current screen. */
    public void showOverlayMessage(String msg) {
        if (!TextUtils.isEmpty(msg) && context() != null) {
            ToastHelper.showLongText(context(), msg);
        }
    }

    public BDLocation getLastLocation() {
        return lastLocation;
    }

    /** Adds a listener and starts locating; every fix goes to all listeners. */
    public synchronized void addLocationListener(LocationReceiver listener) {
        locationListeners.add(listener);
        if (locationClient == null && context() != null) {
            locationClient = new LocationClient(context());
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    lastLocation = location;
                    for (LocationReceiver l : new ArrayList<>(locationListeners)) {
                        l.onLocationReceived(location);
                    }
                }

                @Override
                public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
                }
            });
        }
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }

    /** Removes the listener, or the LocationCallback that forwards to it; stops when none is left. */
    public synchronized void removeLocationListener(LocationReceiver listener) {
        for (LocationReceiver l : locationListeners) {
            if (l == listener || (l instanceof LocationCallback && ((LocationCallback) l).getTarget() == listener)) {
                locationListeners.remove(l);
            }
        }
        if (locationListeners.isEmpty() && locationClient != null) {
            locationClient.stop();
        }
    }
}
