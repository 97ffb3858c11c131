package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.account.sdk.model.TXAAccountModel;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Account service of the account part: signs in by mobile and password, lists the campus accounts
 * of the signed-in mobile, sends reset codes and resets the password. It keeps the last mobile
 * and chosen campus in its own preferences, and calls the login page's callback once an account
 * is signed in.
 */
public class RoomService extends BaseDataService2 {

    public interface AccountListCallback {
        void onResult(ApiError error, List<TXAAccountModel> accounts);
    }

    private static final String PREFS = "txa_account_service";
    private static final String KEY_MOBILE = "txa.login.mobile";
    private static final String KEY_CAMPUS_CODE = "txa.login.campus.code";
    private static final String KEY_CAMPUS_NAME = "txa.login.campus.name";

    private final SharedPreferences prefs;
    private final AccountApi remote;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;

    public RoomService(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        remote = new AccountApi(context);
    }

    /**
     * The callback runs once after the next successful sign-in, then is dropped.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void saveMobile(String mobile) {
        prefs.edit().putString(KEY_MOBILE, mobile).apply();
    }

    public String getMobile() {
        return prefs.getString(KEY_MOBILE, "");
    }

    public void saveCampus(String code, String name) {
        prefs.edit().putString(KEY_CAMPUS_CODE, code).putString(KEY_CAMPUS_NAME, name).apply();
    }

    public void login(Object tag, String mobile, String password, final AccountListCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("mobile", mobile);
        params.put("password", password);
        remote.get(tag, "/app/tx/login.json", params, new ListResponse(callback));
    }

    /**
     * Accounts (campuses) the signed-in mobile may switch to.
     */
    public void getAccountList(Object tag, final AccountListCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        String mobile = AccountManager.getInstance().getMobile();
        if (TextUtils.isEmpty(mobile)) {
            mobile = getMobile();
        }
        params.put("mobile", mobile);
        remote.get(tag, "/app/tx/accountList.json", params, new ListResponse(callback));
    }

    public void sendSmsCode(Object tag, String mobile, final DataCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(2));
        remote.get(tag, "/app/tx/code.json", params, new DataResponse(callback));
    }

    public void resetPassword(Object tag, String mobile, String newPassword, String smsCode, final DataCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("mobile", mobile);
        params.put("password", newPassword);
        params.put("code", smsCode);
        remote.get(tag, "/app/tx/resetPassword.json", params, new DataResponse(callback));
    }

    /**
     * Makes the account the signed-in user and calls the pending login callback.
     */
    public void signIn(TXAAccountModel account) {
        AccountManager.getInstance().login(toUser(account), 2);
        Callback pending = callback;
        callback = null;
        if (pending != null) {
            pending.onCallback();
        }
    }

    public static TXUserAccountDataModel toUser(TXAAccountModel account) {
        TXUserAccountDataModel user = new TXUserAccountDataModel();
        user.userId = account.userId;
        user.userNumber = account.userNumber;
        user.authToken = account.authToken;
        user.shortName = account.shortName;
        user.avatar = account.avatar;
        user.homePage = account.homePage;
        user.role = account.role;
        user.type = TXUserAccountDataModel.TYPE_ORG;
        user.dataAccountType = account.dataAccountType;
        user.nickName = account.nickName;
        user.mobile = account.mobile;
        user.hasMasterRole = account.hasMasterRole;
        user.hasSetOrgCard = !account.showOrgCardSetting;
        user.showCampusSwitch = account.showCampusSwitch;
        user.generalOrgLogoUrl = account.generalOrgLogoUrl;
        user.generalOrgName = account.generalOrgName;
        user.orgSlogan = account.orgSlogan;
        user.usablePermissionList = account.usablePermissionList;
        user.subAvatarUrl = account.subAvatarUrl;
        user.subId = account.subId;
        return user;
    }

    private class DataResponse implements ResponseCallback {
        private final DataCallback callback;

        DataResponse(DataCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(ApiResponse response, RequestDumper dumper) {
            requestData(response, callback, null);
        }
    }

    /**
     * The detail is either an array of accounts or an object holding them under "list".
     */
    private class ListResponse implements ResponseCallback {
        private final AccountListCallback callback;

        ListResponse(AccountListCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(ApiResponse response, RequestDumper dumper) {
            ApiError error = ApiError.fromCodeAndMessage(response.code, response.msg);
            final List<TXAAccountModel> accounts = new ArrayList<>();
            if (response.code == 0 && !TextUtils.isEmpty(response.detail)) {
                try {
                    JsonElement element = new JsonParser().parse(response.detail);
                    JsonArray array = null;
                    if (element.isJsonArray()) {
                        array = element.getAsJsonArray();
                    } else if (element.isJsonObject() && element.getAsJsonObject().has("list")) {
                        array = element.getAsJsonObject().getAsJsonArray("list");
                    } else if (element.isJsonObject()) {
                        accounts.add(TXAAccountModel.modelWithJson(element));
                    }
                    if (array != null) {
                        for (JsonElement item : array) {
                            accounts.add(TXAAccountModel.modelWithJson(item));
                        }
                    }
                } catch (Exception e) {
                    error = ApiError.fromCodeAndMessage(1012021006L, "");
                }
            }
            final ApiError result = error;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(result, accounts);
                    }
                }
            });
        }
    }

    /**
     * Requests of the account service, on the host of the other account requests.
     */
    static class AccountApi extends MarketingApi {
        AccountApi(Context context) {
            super(context);
        }

        void get(Object tag, String path, Hashtable<String, String> params, ResponseCallback callback) {
            requestGet(tag, path, params, callback);
        }
    }
}
