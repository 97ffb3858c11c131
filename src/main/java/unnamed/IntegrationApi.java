package unnamed;

import android.content.Context;

import com.dralania.org.sdk.api.model.IntegrationModel;

import java.util.Hashtable;

/**
 * The org's points records.
 */
public class IntegrationApi {

    /** page from 1. */
    public static RequestCanceller requestIntegrationDetail(Context context, String authToken, int page,
                                                            ApiClient.Callback<IntegrationModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "pageNum", page);
        ApiClient.put(params, "pageSize", 20);
        return ApiClient.post(context, "/integral/getIntegralDetail.json", params, IntegrationModel.class, callback);
    }
}
