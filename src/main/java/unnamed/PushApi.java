/*
 * Binds and unbinds this device for push notifications with GET requests. The host is chosen per
 * deploy environment.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Hashtable;

public class PushApi extends TXAbsBaseApi {

    public PushApi(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType environmentType) {
        // The online host is the initial value, so TYPE_ONLINE and any environment not listed in
        // the switch keep it. Test and dev share one test host.
        String baseUrl = "https://xy.orgapp.example";
        switch (environmentType) {
            case TYPE_TEST:
                baseUrl = "http://test-crm-m.ctest.eduvendor.example";
                break;
            case TYPE_DEV:
                baseUrl = "http://test-crm-m.ctest.eduvendor.example";
                break;
            case TYPE_BETA:
                baseUrl = "https://beta-xy.orgapp.example";
                break;
            case TYPE_ONLINE:
                break;
        }
        return baseUrl;
    }

    /**
     * "注册推送" 接口地址 /push/bind.json
     *
     * @param phone    厂商标识
     */
    public RequestHandle bindPush(Object tag, String phone, int channel, String channels, ResponseCallback listener) {
        Hashtable<String, String> params = new Hashtable<>();
        // systemChannel is always sent. phoneBrand and channels are added only when non-empty, so
        // null or "" leaves them out of the request.
        params.put("systemChannel", String.valueOf(channel));
        if (!TextUtils.isEmpty(phone)) {
            params.put("phoneBrand", phone);
        }
        if (!TextUtils.isEmpty(channels)) {
            params.put("channels", channels);
        }
        return requestGet(tag, "/push/bind.json", params, listener);
    }

    /**
     * "取消推送" 接口地址 /push/unbind.json
     */
    public RequestHandle unbindPush(Object tag, ResponseCallback listener) {
        // Unbinding takes no parameters, so null is passed.
        return requestGet(tag, "/push/unbind.json", null, listener);
    }
}
