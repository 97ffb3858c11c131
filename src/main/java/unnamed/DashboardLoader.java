package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXDashboardDataModel;

/**
 * Loads the CRM dashboard (its list of entries) through DashboardApi.
 */
public class DashboardLoader {

    public static final String SERVICE_KEY = "unnamed.DashboardLoader";

    private final DashboardApi api = new DashboardApi(AppContextHolder.getInstance().getAppContext());

    public RequestHandle load(Object tag, final TXDataService.ModelCallback<TXDashboardDataModel> callback, final Object extra) {
        return api.getDashboardIndex(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXDashboardDataModel.class, callback, extra);
            }
        });
    }
}
