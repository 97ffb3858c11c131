/*
 * Gives the login-credential and organization-info requests their host, chosen by deploy
 * environment. Both requests are GETs that pass a relative path to the inherited requestGet.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Hashtable;

public class AuthApi extends TXAbsBaseApi {

    public AuthApi(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType environmentType) {
        String baseUrl;
        // Test and dev map to plain-HTTP test hosts, beta and online to HTTPS hosts, and any other
        // environment value falls back to the online host.
        switch (environmentType) {
            case TYPE_TEST:
                baseUrl = "http://test-orgapp-m.ctest.eduvendor.example";
                break;
            case TYPE_DEV:
                baseUrl = "http://dev-orgapp-m.ctest.eduvendor.example";
                break;
            case TYPE_BETA:
                baseUrl = "https://beta-m.orgapp.example";
                break;
            case TYPE_ONLINE:
                baseUrl = "https://m.orgapp.example";
                break;
            default:
                baseUrl = "https://m.orgapp.example";
                break;
        }
        return baseUrl;
    }


    /**
     * "获取登录凭证" 接口地址 /app/tx/getAuth.json
     */
    public RequestHandle getAuth(Object tag, ResponseCallback listener) {
        Hashtable<String, String> params = new Hashtable<>();
        // Experience accounts send accountType=1. For every other account the table is sent empty,
        // not null.
        if (AccountManager.getInstance().isExperienceAccount()) {
            params.put("accountType", String.valueOf(1));
        }
        return requestGet(tag, "/app/tx/getAuth.json", params, listener);
    }

    /**
     * 查询机构级联信息 /orgInfo/getOrgCascadeInfo.json
     */
    public RequestHandle getOrgCascadeInfo(Object tag, ResponseCallback listener) {
        // No parameters, so null is passed instead of a table.
        return requestGet(tag, "/orgInfo/getOrgCascadeInfo.json", null, listener);
    }
}
