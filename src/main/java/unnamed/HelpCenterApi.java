/*
 * Fetches nodes of the help-center tree over HTTP: getBaseUrl selects an environment-specific
 * host, and getHelpCenterTree sends a GET with the tab index and section id as string parameters.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Hashtable;

public class HelpCenterApi extends TXAbsBaseApi {
    public HelpCenterApi(Context ctx) {
        super(ctx);
    }

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType host) {
        String base;
        // Test and dev use HTTP hosts; beta and the default case use HTTPS hosts.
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

    public RequestHandle getHelpCenterTree(Object T, int tabIndex, long sectionId, ResponseCallback callback) {
        // Hashtable rejects null values, but both values here come from String.valueOf on
        // primitives, so neither can be null.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("tabIndex", String.valueOf(tabIndex));
        params.put("id", String.valueOf(sectionId));
        return this.requestGet(T, "/helpcenter/getTreeNode.json", params, callback);
    }
}
