package unnamed;

import android.content.Context;

import com.dralania.common.api.model.GeoInfoResultModel;

import java.util.Hashtable;

/**
 * Finds the province and city of a place (latitude, longitude) through the area service.
 */
public class CityLoader {

    public static RequestCanceller loadByLocation(Context context, String phone, double lat, double lng,
                                                  ApiClient.Callback<GeoInfoResultModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        ApiClient.put(params, "phone", phone);
        ApiClient.put(params, "lat", lat);
        ApiClient.put(params, "lng", lng);
        return ApiClient.post(context, "/area/getAreaByLocation.json", params, GeoInfoResultModel.class, callback);
    }
}
