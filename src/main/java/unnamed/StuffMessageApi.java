/*
 * Wraps message endpoints under /message plus one /marketing and one /consult endpoint. They cover
 * a plain message list, a filtered and paged message list, the staff list, the activity list and
 * the info for one call. All go through the inherited requestGet, with null passed where no
 * parameters are needed.
 */
package unnamed;

import android.content.Context;

import java.util.Hashtable;

public class StuffMessageApi extends DomainApi {
    public StuffMessageApi(Context context) {
        super(context);
    }

    public RequestHandle getStuffMsgList(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/message/stuffMsgList.json", null, callback);
    }


    public RequestHandle getStuffMsgFilterList(Object tag, int timeType, int receiverType, long receiverId, int staffId, int staffRole, int page, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Each filter has its own sentinel. staffRole and receiverType are sent when 0 or more,
        // receiverId and timeType when positive, and staffId is always sent as userRole. Example:
        // (0, -1, 0, 7, -1, 1) sends only userRole=7 plus the paging for page 1.
        if (staffRole >= 0) {
            params.put("type", String.valueOf(staffRole));
        }
        if (receiverId > 0) {
            params.put("userId", String.valueOf(receiverId));
        }
        if (receiverType >= 0) {
            params.put("receiverType", String.valueOf(receiverType));
        }
        //操作员工
        params.put("userRole", String.valueOf(staffId));
        //时间类型
        if (timeType > 0) {
            params.put("timeType", String.valueOf(timeType));
        }
        // Paging is always added here, with 20 as the third argument, even when page is 0 or less.
        putPageParams(params, page, 20);
        return requestGet(tag, "/message/stuffMsgFilterList.json", params, callback);
    }

    public RequestHandle getStuffList(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/message/stuffList.json", null, callback);
    }

    public RequestHandle getActivityList(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/marketing/activityList.json", null, callback);
    }

    public RequestHandle getCallInfo(Object tag, long callId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("callId", String.valueOf(callId));
        return requestGet(tag, "/consult/getCallInfo.json", params, callback);
    }
}
