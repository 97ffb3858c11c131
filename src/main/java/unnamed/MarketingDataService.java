package unnamed;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMLuckDrawItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyTemplateListModel;

import java.util.Hashtable;

/**
 * Lists of the marketing part that page by the last id: the org's luck draws and the promotion
 * templates of one type.
 */
public class MarketingDataService extends BaseTxmDataService {

    public static final String SERVICE_NAME = "txm.service.marketing.data";

    private final ListApi api;

    public MarketingDataService() {
        api = new ListApi();
    }

    /**
     * status -1 lists every luck draw; cursor is the id of the last row held, 0 for the first page.
     */
    public RequestHandle getLuckDrawList(Object tag, int status, long cursor,
                                         final ListCallback<TXMLuckDrawItemModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("status", String.valueOf(status));
        params.put("lastId", String.valueOf(cursor));
        return api.get(tag, "/marketing/luckDraw/list.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModelList(response, TXMLuckDrawItemModel.class, callback, extra);
            }
        });
    }

    public RequestHandle getPartyTemplateList(Object tag, long templateType, long cursor,
                                              final ListCallback<TXMPartyTemplateListModel> callback, final Object extra) {
        return TemplateRequests.list(api, tag, templateType, cursor, this, callback, extra);
    }

    /**
     * The template list request, shared by the services that list templates.
     */
    static class TemplateRequests {
        static RequestHandle list(ListApi api, Object tag, long templateType, long cursor,
                                  final BaseTxmDataService parser,
                                  final ListCallback<TXMPartyTemplateListModel> callback, final Object extra) {
            Hashtable<String, String> params = new Hashtable<>();
            params.put("templateType", String.valueOf(templateType));
            params.put("lastId", String.valueOf(cursor));
            return api.get(tag, "/marketing/template/list.json", params, new ResponseCallback() {
                @Override
                public void onResult(ApiResponse response, RequestDumper dumper) {
                    parser.parseModelList(response, TXMPartyTemplateListModel.class, callback, extra);
                }
            });
        }
    }

    /**
     * Requests on the marketing host.
     */
    static class ListApi extends MarketingBaseApi {
        ListApi() {
            super(AppContextHolder.getInstance().getAppContext());
        }

        RequestHandle get(Object tag, String path, Hashtable<String, String> params, ResponseCallback callback) {
            return requestGet(tag, path, params, callback);
        }
    }
}
