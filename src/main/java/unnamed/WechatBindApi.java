/*
 * Requests WeChat bind info from the marketing host; both methods send the same path with a null
 * parameter table, so the deprecated one behaves identically.
 */
package unnamed;

import android.content.Context;

public class WechatBindApi extends MarketingBaseApi {

    public WechatBindApi(Context context) {
        super(context);
    }

    @Deprecated
    public RequestHandle getBindInfoLegacy(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/marketing/wechat/bindInfo.json", null, callback);
    }

    public RequestHandle getBindInfo(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/marketing/wechat/bindInfo.json", null, callback);
    }
}
