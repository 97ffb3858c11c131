/*
 * Base for the marketing API classes, choosing the host their requests go to from the deployment
 * environment.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

public class MarketingBaseApi extends TXAbsBaseApi {

    public MarketingBaseApi(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType environmentType) {
        // Default host for every environment type not listed below; test, dev and beta each
        // override it.
        String endpoint = "https://hd.marketing.example";
        switch (environmentType) {
            case TYPE_TEST:
                endpoint = "http://test-marketing-m.test.example";
                break;
            case TYPE_DEV:
                endpoint = "http://dev-hd.test.example";
                break;
            case TYPE_BETA:
                endpoint = "https://beta-hd.marketing.example";
                break;
        }
        return endpoint;
    }
}
