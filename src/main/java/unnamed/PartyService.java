package unnamed;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyListModel;

import java.util.Hashtable;

/**
 * The org's parties (promotion activities), paged by the id of the last party held.
 */
public class PartyService extends ServiceDataHelper {

    public static final String SERVICE_NAME = "txm.service.party";

    private final MarketingDataService.ListApi api = new MarketingDataService.ListApi();

    /**
     * status -1 lists every party; lastId -1 or 0 asks for the first page.
     */
    public RequestHandle getPartyList(Object tag, int status, long lastId,
                                      final ServiceCallback<TXMPartyListModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("status", String.valueOf(status));
        params.put("lastId", String.valueOf(Math.max(lastId, 0)));
        return api.get(tag, "/marketing/activity/list.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXMPartyListModel.class, callback, extra);
            }
        });
    }
}
