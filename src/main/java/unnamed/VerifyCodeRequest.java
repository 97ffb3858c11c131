/*
 * Sends the verification code GET request to /app/tx/code.json.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;

/**
 * 验证码相关请求
 */
public class VerifyCodeRequest extends MarketingApi {
    public VerifyCodeRequest(Context context) {
        super(context);
    }

    /**
     * 请求验证码
     */
    public RequestHandle requestVerifyCode(Object tag, String phone, int type,
                                           ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // mobile is left out when phone is null or empty, while type is always sent as its decimal
        // string, for example 2 becomes "2".
        if (!TextUtils.isEmpty(phone)) {
            params.put("mobile", phone);
        }
        params.put("type", String.valueOf(type));
        return requestGet(tag, "/app/tx/code.json", params, callback);
    }
}
