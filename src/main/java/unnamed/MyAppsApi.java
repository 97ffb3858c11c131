/*
 * Sends the app-home requests: my apps, all apps, statistics and operations notices. Each one is a
 * GET with no parameters through the inherited requestGet. getBaseUrl chooses the host from the
 * environment type it is given.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

public class MyAppsApi extends TXAbsBaseApi {
    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType type) {
        // The production host is kept for any environment other than test, dev or beta. A null
        // type throws NullPointerException at the switch.
        String baseUrl = "https://m.app.example";
        switch (type) {
            case TYPE_TEST:
                baseUrl = "http://test-m.ctest.app.example";
                break;
            case TYPE_DEV:
                baseUrl = "http://dev-m.ctest.app.example";
                break;
            case TYPE_BETA:
                baseUrl = "https://beta-m.app.example";
                break;
        }
        return baseUrl;
    }

    public MyAppsApi(Context context) {
        super(context);
    }

    /***
     * 我的应用
     */
    public RequestHandle getMyApps(Object tag, ResponseCallback callback) {
        // null is passed as the parameter map here and in the three methods below, unlike the
        // empty Hashtable used in AddressApi.
        return requestGet(tag, "/app/index/getMyApps.json", null, callback);
    }

    /***
     * 全部应用
     */
    public RequestHandle getAllApps(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/app/index/getAllApps.json", null, callback);
    }

    /***
     * 统计
     */
    public RequestHandle getStatistics(Object object, ResponseCallback callback) {
        // These two return RequestHandle, while the two above return
        // RequestHandle.
        return requestGet(object, "/app/index/statistics.json", null, callback);
    }

    /***
     * 运营通知
     */
    public RequestHandle getYunyingMsgs(Object object, ResponseCallback callback) {
        return requestGet(object, "/app/index/getYunyingMsgs.json", null, callback);
    }
}
