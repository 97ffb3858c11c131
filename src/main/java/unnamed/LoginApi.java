package unnamed;

import android.content.Context;

import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.api.model.LoginModel;
import com.dralania.org.sdk.api.model.SubLoginModel;

import java.util.Hashtable;

/**
 * Sign-in requests of the org login screen: the main account by mobile, the sub account by its
 * "number#nn" name.
 */
public class LoginApi {

    public static RequestCanceller login(Context context, String mobile, String password, ApiClient.Callback<LoginModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("mobile", mobile);
        params.put("password", password);
        return ApiClient.post(context, "/app/tx/login.json", params, LoginModel.class, callback);
    }

    public static RequestCanceller loginSub(Context context, String username, String password, ApiClient.Callback<SubLoginModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("username", username);
        params.put("password", password);
        return ApiClient.post(context, "/app/tx/subAccountLogin.json", params, SubLoginModel.class, callback);
    }

    /** Sends a password reset code to the mobile by SMS. */
    public static RequestCanceller sendSmsCode(Context context, String mobile, ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(2));
        return ApiClient.post(context, "/app/tx/code.json", params, BaseResultModel.class, callback);
    }

    /** Sets a new password for the mobile, given the code it received. */
    public static RequestCanceller resetPassword(Context context, String mobile, String code, String password, ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        return ApiClient.post(context, "/app/tx/resetPassword.json", params, BaseResultModel.class, callback);
    }
}
