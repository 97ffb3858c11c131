/*
 * Builds GET requests for three experience endpoints through MarketingApi's requestGet. Each call
 * passes a tag, a path, optional string parameters and a callback to requestGet, and returns its
 * RequestHandle unchanged.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Hashtable;

public class ExperienceApi extends MarketingApi {

    public ExperienceApi(Context context) {
        super(context);
    }

    public RequestHandle getExtraInfo(Object tag, String mobile, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("mobile", mobile);

        return requestGet(tag, "/app/tx/experience/getExtraInfo.json", params, callback);
    }

    public RequestHandle getDisplayInfo(Object tag, ResponseCallback callback) {
        // The cast fixes the parameter type of the null argument, so no parameter table is sent.
        return requestGet(tag, "/app/tx/experience/display.json", (Hashtable<String, String>) null, callback);
    }

    public RequestHandle submitApply(Object tag, String orgName, String mobile, String code,
                                           String province, long provinceId, String city, long cityId,
                                           double lat, double lng, ResponseCallback callback) {
        // Hashtable rejects null values, so a null orgName, mobile, code, province or city throws
        // NullPointerException here.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("orgName", orgName);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("province", province);
        params.put("city", city);
        // Zero ids and coordinates count as unset and are left out. For example, provinceId 11
        // with cityId 0 sends only provinceId, and lat 0 with lng 116.4 sends only longitude.
        if (provinceId != 0) {
            params.put("provinceId", String.valueOf(provinceId));
        }
        if (cityId != 0) {
            params.put("cityId", String.valueOf(cityId));
        }
        if(lat != 0) {
            params.put("latitude", String.valueOf(lat));
        }
        if(lng != 0) {
            params.put("longitude", String.valueOf(lng));
        }

        // The source value is "android-" plus the deploy channel, so a null channel would give
        // "android-null".
        String channel = "android-";
        channel += TXDeployManager.getChannel();
        params.put("source", channel);

        return requestGet(tag, "/app/tx/experience/saveApply.json", params, callback);
    }

}
