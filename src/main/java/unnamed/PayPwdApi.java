/*
 * Issues payment-password requests through TXAbsBaseApi: getBaseUrl picks the host for the deploy
 * environment, and the two methods post to fixed paths under that host, each with a caller tag and
 * a response callback.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Hashtable;

/**
 * 支付密码相关
 */

public class PayPwdApi extends TXAbsBaseApi {
    public PayPwdApi(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType type) {
        // Default for any environment type other than the three cases below.
        String baseUrl = "https://pay.example";
        switch (type) {
            case TYPE_DEV:
                baseUrl = "http://dev-pay.example";
                break;
            case TYPE_TEST:
                baseUrl = "http://test-pay.example";
                break;
            case TYPE_BETA:
                baseUrl = "https://beta-pay.example";
                break;
        }
        return baseUrl;
    }

    /**
     * 验证支付密码有无
     *
     * @param tag     tag
     * @param handler handler
     * @return 网络请求
     */
    public RequestHandle isPayPwdExist(Object tag, ResponseCallback handler) {
        // Posts with a null parameter table.
        return requestPost(tag, "/app/tx/paypwd/isPayPwdExist.json", null, handler);
    }

    /**
     * 保存支付密码
     *
     * @param tag      tag
     * @param code     code
     * @param password pwd
     * @param handler  handler
     * @return 网络请求
     */
    public RequestHandle savePayPwd(Object tag, String code, String password, ResponseCallback handler) {
        // Hashtable rejects null keys and values, so a null code or password throws
        // NullPointerException here, before any request is made.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("code", code);
        params.put("password", password);
        return requestPost(tag, "/app/tx/paypwd/savePayPwd.json", params, handler);
    }

}
