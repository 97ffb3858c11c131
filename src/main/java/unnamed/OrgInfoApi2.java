/*
 * Fetches the organization's base information with a parameterless GET against the host that
 * getBaseUrl chooses for the current environment, passing T and the callback to the base request
 * method.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

public class OrgInfoApi2 extends TXAbsBaseApi {
    public OrgInfoApi2(Context ctx) {
        super(ctx);
    }

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType host) {
        String base;
        // Test and dev resolve to HTTP hosts; beta and every other environment type resolve to
        // HTTPS hosts.
        switch (host) {
            case TYPE_TEST:
                base = "http://test-wx-m.staging.example";
                break;
            case TYPE_DEV:
                base = "http://dev-wx.staging.example";
                break;
            case TYPE_BETA:
                base = "https://beta-wx.service.example";
                break;
            default:
                base = "https://wx.service.example";
                break;
        }
        return base;
    }

    public RequestHandle getOrgBaseInfo(Object T, ResponseCallback callback) {
        return this.requestGet(T, "/orginfo/base.json", null, callback);
    }
}
