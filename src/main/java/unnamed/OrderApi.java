package unnamed;

import android.content.Context;

import com.dralania.org.sdk.api.model.OrderListModel;

import java.util.Hashtable;

/**
 * Search of the org's orders.
 */
public class OrderApi {

    /** status -2 for every status; page from 1; key matched against student, teacher and course. */
    public static RequestCanceller searchOrders(Context context, String authToken, int status, int page, String key,
                                                ApiClient.Callback<OrderListModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        if (status != -2) {
            ApiClient.put(params, "status", status);
        }
        ApiClient.put(params, "pageNum", page);
        ApiClient.put(params, "pageSize", 20);
        ApiClient.put(params, "key", key);
        return ApiClient.post(context, "/order/searchOrder.json", params, OrderListModel.class, callback);
    }
}
