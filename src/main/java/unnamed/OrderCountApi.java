package unnamed;

import android.content.Context;

import com.dralania.common.api.model.BaseResultModel;

import java.util.Hashtable;

/**
 * How many of the org's orders wait for payment, are under way and wait for a comment.
 */
public class OrderCountApi {

    public static class OrderCountModel extends BaseResultModel {
        public Result data;

        @Override
        public Object getResult() {
            return data;
        }

        public static class Result {
            public int waitPay;
            public int doing;
            public int waitComment;
        }
    }

    public static RequestCanceller getOrderCounts(Context context, String authToken, ApiClient.Callback<OrderCountModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        return ApiClient.post(context, "/order/getOrderCount.json", params, OrderCountModel.class, callback);
    }
}
