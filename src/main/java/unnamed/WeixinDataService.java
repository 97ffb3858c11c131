/*
 * Fetches WeChat binding info through WechatBindApi and parses it into TXMWeixinBindInfoModel. The
 * two methods call different endpoints and take different callback types.
 */
package unnamed;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMWeixinBindInfoModel;

public class WeixinDataService extends BaseTxmDataService {

    private WechatBindApi weixinApi;

    public WeixinDataService() {
        weixinApi = new WechatBindApi(AppContextHolder.getInstance().getAppContext());
    }

    /**
     * Passes tag2 to parseModel, so it comes back as the callback tag.
     */
    @Deprecated
    public RequestHandle loadWeixinBindInfoLegacy(Object tag, final ModelCallback<TXMWeixinBindInfoModel> callback, Object tag2) {
        return weixinApi.getBindInfoLegacy(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXMWeixinBindInfoModel.class, callback, tag2);
            }
        });
    }

    /**
     * Takes ServiceDataHelper's ModelCallback rather than the type used by the legacy method, and
     * always passes null as the tag.
     */
    public RequestHandle loadWeixinBindInfo(Object tag, final ServiceDataHelper.ModelCallback<TXMWeixinBindInfoModel> callback) {
        return weixinApi.getBindInfo(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXMWeixinBindInfoModel.class, callback, null);
            }
        });
    }
}
