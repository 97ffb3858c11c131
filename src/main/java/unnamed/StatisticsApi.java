package unnamed;

import android.content.Context;

import com.dralania.org.sdk.api.model.StatisticsInfoModel;
import com.dralania.org.sdk.api.model.VisitorListModel;

import java.util.Hashtable;

/**
 * The org's figures and its visitors.
 */
public class StatisticsApi {

    public static RequestCanceller getStatistics(Context context, String authToken, ApiClient.Callback<StatisticsInfoModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        return ApiClient.post(context, "/statistics/getStatisticsInfo.json", params, StatisticsInfoModel.class, callback);
    }

    /** One page (from 1) of the visitors of the user's pages. */
    public static RequestCanceller loadVisitors(Context context, long userId, int page, ApiClient.Callback<VisitorListModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        ApiClient.put(params, "userId", userId);
        ApiClient.put(params, "pageNum", page);
        ApiClient.put(params, "pageSize", 20);
        return ApiClient.post(context, "/statistics/getVisitorList.json", params, VisitorListModel.class, callback);
    }
}
