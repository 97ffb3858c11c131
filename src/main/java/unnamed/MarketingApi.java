package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyTemplateTabListModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMWeixinBindInfoModel;

/**
 * Base of the request classes that share the marketing host, and the entry to the marketing
 * requests that have no data service of their own: the weixin bind status and the template tabs.
 */
public class MarketingApi extends MarketingBaseApi {

    private static MarketingApi instance;

    private WeixinApi weixinApi;
    private TemplateApi templateApi;

    public MarketingApi(Context context) {
        super(context);
    }

    public static synchronized MarketingApi getInstance() {
        if (instance == null) {
            instance = new MarketingApi(AppContextHolder.getInstance().getAppContext());
        }
        return instance;
    }

    public synchronized WeixinApi getWeixinApi() {
        if (weixinApi == null) {
            weixinApi = new WeixinApi();
        }
        return weixinApi;
    }

    public synchronized TemplateApi getTemplateApi() {
        if (templateApi == null) {
            templateApi = new TemplateApi();
        }
        return templateApi;
    }

    public static class WeixinApi {

        /**
         * Whether the org has bound a weixin public account.
         */
        public RequestHandle getBindStatus(Object tag, BaseTxmDataService.ModelCallback<TXMWeixinBindInfoModel> callback, Object extra) {
            return ManagerHolder.getInstance().getTemplateManager().loadWeixinBindInfoLegacy(tag, callback, extra);
        }
    }

    public class TemplateApi extends BaseTxmDataService {

        /**
         * The template categories of the promotion template picker.
         */
        public RequestHandle getTemplateTabs(Object tag, final TemplateListCallback callback, final Object extra) {
            return requestGet(tag, "/marketing/template/getTemplateTypes.json", (java.util.Hashtable<String, String>) null, new ResponseCallback() {
                @Override
                public void onResult(ApiResponse response, RequestDumper dumper) {
                    parseModelList(response, TXMPartyTemplateTabListModel.class, new ListCallback<TXMPartyTemplateTabListModel>() {
                        @Override
                        public void onList(ApiError result, java.util.List<TXMPartyTemplateTabListModel> models, Object tag) {
                            callback.onTabs(result, models);
                        }
                    }, extra);
                }
            });
        }
    }
}
