/*
 * Wraps the to-do endpoints under /backlog. Each method copies its arguments into a Hashtable of
 * query parameters and passes them, with the caller's tag and callback, to the inherited
 * requestGet, then returns its RequestHandle. Optional arguments are left out by sentinel checks
 * rather than sent as defaults. Ids and limits are sent only when positive, a few flags only when
 * zero or more, and strings only when non-empty. The calls are independent, and the class keeps no
 * state of its own.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;

public class BacklogApi extends DomainApi {

    public BacklogApi(Context context) {
        super(context);
    }

    //首页
    public RequestHandle getHomepage(Object tag, int done, int todayLimit, int elseLimit, int cycleNum, int correlated, ResponseCallback callback) {
        // There are two sentinels for the numeric filters. done, todayLimit and elseLimit are sent
        // only when above 0, while cycleNum and correlated are sent when 0 or more, so 0 is a real
        // value for those two. Example: (2, 0, 10, 0, -1) sends expiredListPageNum=2, expired=10
        // and finish=0, and omits unexpired and status.
        Hashtable<String, String> params = new Hashtable<>();
        if (done > 0) {
            params.put("expiredListPageNum", String.valueOf(done));
        }
        if (todayLimit > 0) {
            params.put("unexpired", String.valueOf(todayLimit));
        }
        if (elseLimit > 0) {
            params.put("expired", String.valueOf(elseLimit));
        }
        if (cycleNum > -1) {
            params.put("finish", String.valueOf(cycleNum));
        }
        if (correlated > -1) {
            params.put("status", String.valueOf(correlated));
        }
        return requestGet(tag, "/backlog/homepage.json", params, callback);
    }

    //删除待办
    public RequestHandle deleteBacklog(Object tag, long bid, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // The id is sent unchecked, so 0 or a negative id still produces a request.
        params.put("backlogId", String.valueOf(bid));
        return requestGet(tag, "/backlog/delBacklog.json", params, callback);
    }

    //一键清除全部过期待办
    public RequestHandle deleteExpiredBacklogs(Object tag, ResponseCallback callback) {
        // No id is needed here, so null is passed as the parameter table; the same holds for the
        // complete-all call below.
        return requestGet(tag, "/backlog/batch/delExpired.json", null, callback);
    }

    //一键完成全部过期待办
    public RequestHandle completeExpiredBacklogs(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/backlog/batch/completeExpired.json", null, callback);
    }

    //创建/编辑待办
    public RequestHandle saveBacklog(Object tag, long bid, int type, long relativeObjId, String backlogTitle, long backlogOverTime, int remind, String orgIds, int backlogType, String creatorCascadeId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // A positive bid is sent as backlogId; 0 or less leaves the key out, so one call serves
        // both the new and the existing case.
        if (bid > 0) {
            params.put("backlogId", String.valueOf(bid));
        }
        // studentId and type travel together, so type is dropped whenever relativeObjId is 0 or
        // less, even if it was set.
        if (relativeObjId > 0) {
            params.put("studentId", String.valueOf(relativeObjId));
            params.put("type", String.valueOf(type));
        }
        // backlogTitle must be non-null because Hashtable.put throws NullPointerException on a
        // null value; endTime, remindType and backlogType are always sent.
        params.put("content", backlogTitle);
        params.put("endTime", String.valueOf(backlogOverTime));
        params.put("remindType", String.valueOf(remind));
        if (!TextUtils.isEmpty(orgIds)) {
            params.put("participants", orgIds);
        }
        params.put("backlogType", String.valueOf(backlogType));
        if (!TextUtils.isEmpty(creatorCascadeId)) {
            params.put("creatorCascadeId", creatorCascadeId);
        }
        return requestGet(tag, "/backlog/saveBacklog.json", params, callback);
    }

    //待办详情
    public RequestHandle getBacklogDetail(Object tag, long bid, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // This endpoint names the id bid, while the delete and status endpoints call it backlogId.
        params.put("bid", String.valueOf(bid));
        return requestGet(tag, "/backlog/detail.json", params, callback);
    }

    //标记完成/放弃
    public RequestHandle setBacklogStatus(Object tag, long bid, int done, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("backlogId", String.valueOf(bid));
        // The done argument is sent as finish and passed through without a range check.
        params.put("finish", String.valueOf(done));
        return requestGet(tag, "/backlog/setBacklogStatus.json", params, callback);
    }

    //根据关键字搜索学生或线索
    public RequestHandle searchBacklog(Object tag, String keyword, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // A null or empty keyword sends the search with no keyword parameter at all.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        return requestGet(tag, "/backlog/correlation/search.json", params, callback);
    }
}
