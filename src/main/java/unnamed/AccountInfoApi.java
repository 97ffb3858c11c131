/*
 * Requests account details over HTTP: getBaseUrl picks a host for the current deployment
 * environment, and getAccountInfo sends a GET to a fixed path with no parameters, passing T and
 * the callback through to the base class.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

public class AccountInfoApi extends TXAbsBaseApi {
    public AccountInfoApi(Context ctx) {
        super(ctx);
    }

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType host) {
        String base;
        // Test and dev map to plain-HTTP hosts, while beta and every other environment type
        // (through default) map to HTTPS hosts.
        switch (host) {
            case TYPE_TEST:
                base = "http://test-m.staging.example";
                break;
            case TYPE_DEV:
                base = "http://dev-m.staging.example";
                break;
            case TYPE_BETA:
                base = "https://beta-m.service.example";
                break;
            default:
                base = "https://m.service.example";
        }
        return base;
    }

    public RequestHandle getAccountInfo(Object T, ResponseCallback callback) {
        return this.requestGet(T, "/account/info.json", null, callback);
    }

}
