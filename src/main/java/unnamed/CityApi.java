package unnamed;

import android.content.Context;

import com.dralania.common.api.model.CityListModel;

import java.util.Hashtable;

/**
 * Provinces and the cities of a province, for choosing the city of a bank card.
 */
public class CityApi {

    public static RequestCanceller getProvinceList(Context context, String authToken, ApiClient.Callback<CityListModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "level", 1);
        return ApiClient.post(context, "/area/getProvinceList.json", params, CityListModel.class, callback);
    }

    /** level "1" lists the cities right under the province pid. */
    public static RequestCanceller getCityList(Context context, String authToken, String level, long pid,
                                               ApiClient.Callback<CityListModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "level", level);
        ApiClient.put(params, "pid", pid);
        return ApiClient.post(context, "/area/getCityList.json", params, CityListModel.class, callback);
    }
}
