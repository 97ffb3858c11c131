/*
 * Issues the dashboard's two GET requests, the home summary and a paged enrollment list, through
 * DomainApi's helpers.
 */
package unnamed;

import android.content.Context;

import java.util.Hashtable;

/**
 * 首页数据api
 */
public class DashboardApi extends DomainApi {

    public DashboardApi(Context context) {
        super(context);
    }

    /**
     * 获取数据
     */
    public RequestHandle getDashboardIndex(Object tag, final ResponseCallback responseCallback) {
        // No query parameters are sent; an empty table is passed rather than null.
        final Hashtable<String, String> params = new Hashtable<String, String>();
        return requestGet(tag, "/dashboard/index.json", params, responseCallback);
    }

    /**
     * 报名统计
     * @param type 状态
     */
    public RequestHandle getEnrollmentDetail(Object tag, int pageNo, int pageSize, int type,
                                             final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // The type argument goes out under the key status, followed by the page number and size
        // that putPageParams adds.
        params.put("status", String.valueOf(type));
        putPageParams(params, pageNo, pageSize);
        return requestGet(tag, "/dashboard/enrollmentDetail.json", params, responseCallback);
    }
}
