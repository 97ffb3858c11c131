/*
 * Supplies the API base URL from the current deployment environment. Test, dev and beta each have
 * their own URL, and any other environment gets the default one.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

public class ServerUrlApi extends TXAbsBaseApi {
    public ServerUrlApi() {
        super();
    }

    public ServerUrlApi(Context context) {
        super(context);
    }

    // the argument is ignored; the current deployment environment decides the url
    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType environmentType) {
        String baseUrl;
        // The environment is read on every call, so a change made at run time applies to later
        // requests.
        switch (TXDeployManager.getEnvironment()) {
            case TYPE_TEST:
                baseUrl = "http://test-api.example";
                break;
            case TYPE_DEV:
                baseUrl = "http://dev-api.example";
                break;
            case TYPE_BETA:
                baseUrl = "https://beta-api.example";
                break;
            default:
                baseUrl = "https://api.example";
                break;
        }
        return baseUrl;
    }
}
