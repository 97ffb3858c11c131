package unnamed;

import android.content.Context;

import com.dralania.org.sdk.api.model.CouponListModel;

import java.util.Hashtable;

/**
 * The org's coupons: all of them, and those that can still be given to a student.
 */
public class CouponApi {

    public static RequestCanceller requestCouponList(Context context, String authToken, int page, ApiClient.Callback<CouponListModel> callback) {
        return ApiClient.post(context, "/coupon/getCouponList.json", params(authToken, page), CouponListModel.class, callback);
    }

    public static RequestCanceller requestSelectableCouponList(Context context, String authToken, int page, ApiClient.Callback<CouponListModel> callback) {
        return ApiClient.post(context, "/coupon/getSelectableCouponList.json", params(authToken, page), CouponListModel.class, callback);
    }

    private static Hashtable<String, String> params(String authToken, int page) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "pageNum", page);
        ApiClient.put(params, "pageSize", 20);
        return params;
    }
}
