package unnamed;

import com.baijiahulian.tianxiao.model.TXNullableDataModel;

import java.util.Hashtable;

/**
 * Switches the CRM marketing mode (营销模式) of the organisation on or off.
 */
public class MarketingService extends DomainApi {

    public static final String SERVICE_NAME = "unnamed.MarketingService";

    public MarketingService() {
        super(AppContextHolder.getInstance().getAppContext());
    }

    /**
     * The server takes status 0 for on and 1 for off, as crmMarkingStatus reads it back.
     */
    public RequestHandle setMarketingStatus(Object tag, boolean on,
                                           final TXDataService.ModelCallback<TXNullableDataModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("status", on ? "0" : "1");
        return requestGet(tag, "/consult/setMarketingStatus.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXNullableDataModel.class, callback, extra);
            }
        });
    }
}
