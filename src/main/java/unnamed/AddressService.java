package unnamed;

import com.baijiahulian.tianxiao.marketing.sdk.model.TXMAddressItemModel;

/**
 * Areas for the city picker of the party address: the cities (level 1) and the districts of one
 * city (level 2).
 */
public class AddressService extends BaseTxmDataService {

    public static final String SERVICE_NAME = "txm.service.address";

    private final AddressApi api = new AddressApi(AppContextHolder.getInstance().getAppContext());

    public RequestHandle getCities(Object tag, ListCallback<TXMAddressItemModel> callback, Object extra) {
        return request(tag, 0, 1, callback, extra);
    }

    public RequestHandle getChildCities(Object tag, long parentId, ListCallback<TXMAddressItemModel> callback, Object extra) {
        return request(tag, parentId, 2, callback, extra);
    }

    private RequestHandle request(Object tag, long parentId, int level,
                                  final ListCallback<TXMAddressItemModel> callback, final Object extra) {
        return api.getAreaList(tag, parentId, level, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModelList(response, TXMAddressItemModel.class, callback, extra);
            }
        });
    }
}
