/*
 * Base class for the API wrappers that picks the server host for requests by deployment
 * environment.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

/**
 * 配置请求环境
 */
public class DomainApi extends TXAbsBaseApi {
    public DomainApi(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType environmentType) {
        // The host follows TXDeployManager.getEnvironment(), not the environmentType argument.
        // Test, dev and beta each have their own host, and every other environment uses the
        // default.
        switch (TXDeployManager.getEnvironment()) {
            case TYPE_TEST:
                return "http://test-crm-m.test.example";
            case TYPE_DEV:
                return "http://dev-crm.test.example";
            case TYPE_BETA:
                return "https://beta-crm.example";
            default:
                return "https://crm.example";
        }
    }
}
