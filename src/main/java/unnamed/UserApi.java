package unnamed;

import android.content.Context;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.api.model.UserDetailModel;

import java.util.Hashtable;

/**
 * Chat users of the signed-in account: their details and the account's remark for them.
 */
public class UserApi {

    /** The signed-in account's own customer service user. */
    public static RequestCanceller loadUserInfo(Context context, long accountId, ApiClient.Callback<UserDetailModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        ApiClient.put(params, "user_id", accountId);
        return ApiClient.post(context, "/im/getCustomServiceInfo.json", params, UserDetailModel.class, callback);
    }

    /** User userId in role as the signed-in account sees them. */
    public static RequestCanceller loadUserInfo(Context context, long accountId, long userId, int userRole,
                                                ApiClient.Callback<UserDetailModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        ApiClient.put(params, "user_id", accountId);
        ApiClient.put(params, "contact_id", userId);
        ApiClient.put(params, "contact_role", userRole);
        return ApiClient.post(context, "/im/getUserInfo.json", params, UserDetailModel.class, callback);
    }

    public static RequestCanceller setRemark(Context context, long userId, int userRole, String remark,
                                             ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        ApiClient.put(params, "contact_id", userId);
        ApiClient.put(params, "contact_role", userRole);
        ApiClient.put(params, "remark_name", remark);
        return ApiClient.post(context, "/im/setRemarkName.json", params, BaseResultModel.class, callback);
    }
}
