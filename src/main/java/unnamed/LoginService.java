package unnamed;

import android.content.Context;

import java.util.Hashtable;

/**
 * Sign-in requests of the login screen, sent to the account host of the current environment
 * (the AuthApi hosts): by phone number and password, or by sub-account name ("1234#01") and
 * password. The answer carries the LoginModel fields (auth_token, user_id, step...) in "data".
 */
public class LoginService {

    private LoginService() {
    }

    public static RequestHandle loginByPhone(Context context, String mobile, String password, PhoneLoginCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("mobile", mobile);
        params.put("password", password);
        RequestHandle handle = new SignInApi(context).signIn(context, "/app/tx/login.json", params, callback);
        callback.getRequest().attach(handle);
        return handle;
    }

    public static RequestHandle loginBySubAccount(Context context, String username, String password, UsernameLoginCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("username", username);
        params.put("password", password);
        RequestHandle handle = new SignInApi(context).signIn(context, "/app/tx/subAccountLogin.json", params, callback);
        callback.getRequest().attach(handle);
        return handle;
    }

    /**
     * The account host's sign-in calls.
     */
    private static final class SignInApi extends AuthApi {

        SignInApi(Context context) {
            super(context);
        }

        RequestHandle signIn(Object tag, String path, Hashtable<String, String> params, ResponseCallback callback) {
            return requestPost(tag, path, params, callback);
        }
    }
}
