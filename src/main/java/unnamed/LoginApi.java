package unnamed;

import android.content.Context;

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
}
