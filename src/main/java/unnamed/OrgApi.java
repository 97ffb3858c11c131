package unnamed;

import android.content.Context;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.api.model.OrgInitTaskModel;
import com.dralania.org.sdk.api.model.OrgTelephoneModel;

import java.util.Hashtable;

/**
 * Org settings requests of the org screens: contact telephone, pay password, first tasks and
 * teacher invitations.
 */
public class OrgApi {

    private static Hashtable<String, String> params(String authToken) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        return params;
    }

    public static RequestCanceller getOrgTelephone(Context context, String authToken, ApiClient.Callback<OrgTelephoneModel> callback) {
        return ApiClient.post(context, "/org/getTelephone.json", params(authToken), OrgTelephoneModel.class, callback);
    }

    public static RequestCanceller setOrgTelephone(Context context, String authToken, String telephone, ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = params(authToken);
        ApiClient.put(params, "mobile", telephone);
        return ApiClient.post(context, "/org/setTelephone.json", params, BaseResultModel.class, callback);
    }

    public static RequestCanceller sendPayPasswordSmsCode(Context context, String authToken, String telephone, ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = params(authToken);
        ApiClient.put(params, "mobile", telephone);
        return ApiClient.post(context, "/org/sendPayPasswordCode.json", params, BaseResultModel.class, callback);
    }

    public static RequestCanceller setPayPassword(Context context, String authToken, String telephone, long smsCode,
                                                  String newPassword, String confirmPassword, ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = params(authToken);
        ApiClient.put(params, "mobile", telephone);
        ApiClient.put(params, "code", smsCode);
        ApiClient.put(params, "password", newPassword);
        ApiClient.put(params, "confirmPassword", confirmPassword);
        return ApiClient.post(context, "/org/setPayPassword.json", params, BaseResultModel.class, callback);
    }

    public static RequestCanceller loadInitTask(Context context, String authToken, ApiClient.Callback<OrgInitTaskModel> callback) {
        return ApiClient.post(context, "/org/getInitTask.json", params(authToken), OrgInitTaskModel.class, callback);
    }

    public static RequestCanceller saveInitTask(Context context, String authToken, long logoId, String desc, String tag,
                                                ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = params(authToken);
        ApiClient.put(params, "logoId", logoId);
        ApiClient.put(params, "jianJie", desc);
        ApiClient.put(params, "biaoQian", tag);
        return ApiClient.post(context, "/org/saveInitTask.json", params, BaseResultModel.class, callback);
    }

    public static RequestCanceller inviteTeacher(Context context, String authToken, String name, String telephone,
                                                 ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = params(authToken);
        ApiClient.put(params, "name", name);
        ApiClient.put(params, "mobile", telephone);
        return ApiClient.post(context, "/org/addInviteTeacher.json", params, BaseResultModel.class, callback);
    }
}
