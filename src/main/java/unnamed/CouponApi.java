package unnamed;

import android.content.Context;

import com.baijiahulian.common.utils.TimeUtils;
import com.dralania.org.sdk.api.model.CouponInfoModel;
import com.dralania.org.sdk.api.model.CouponListModel;

import java.util.Date;
import java.util.Hashtable;

/**
 * The org's coupons: all of them, those that can still be given to a student, and new ones.
 */
public class CouponApi {

    public static RequestCanceller requestCouponList(Context context, String authToken, int page, ApiClient.Callback<CouponListModel> callback) {
        return ApiClient.post(context, "/coupon/getCouponList.json", params(authToken, page), CouponListModel.class, callback);
    }

    public static RequestCanceller requestSelectableCouponList(Context context, String authToken, int page, ApiClient.Callback<CouponListModel> callback) {
        return ApiClient.post(context, "/coupon/getSelectableCouponList.json", params(authToken, page), CouponListModel.class, callback);
    }

    /**
     * Creates count coupons of value yuan, valid from start to end; requireAmount is the least
     * order amount, -1 for none.
     */
    public static RequestCanceller createCoupon(Context context, String authToken, int value, int count, double requireAmount,
                                                Date start, Date end, ApiClient.Callback<CouponInfoModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "value", value);
        ApiClient.put(params, "totalCount", count);
        ApiClient.put(params, "requireVal", requireAmount);
        ApiClient.put(params, "effectTime", TimeUtils.formatTime3(start));
        ApiClient.put(params, "expireTime", TimeUtils.formatTime3(end));
        return ApiClient.post(context, "/coupon/createCoupon.json", params, CouponInfoModel.class, callback);
    }

    private static Hashtable<String, String> params(String authToken, int page) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        ApiClient.put(params, "pageNum", page);
        ApiClient.put(params, "pageSize", 20);
        return params;
    }
}
