/*
 * Wraps two message endpoints, a group send and a paged history of group sends, and both build
 * query parameters for the inherited requestGet.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;

public class GroupMessageApi extends DomainApi {

    public GroupMessageApi(Context context) {
        super(context);
    }

    //消息群发
    public RequestHandle sendGroupMessage(Object tag, int type, String jsonStudents, String sns, String courseIds, String subject, String msgContent, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // msgType is always sent, and each recipient list and text field only when non-empty, so
        // any subset of the studentIds, fanIds and courseIds lists can be targeted.
        params.put("msgType", String.valueOf(type));
        if (!TextUtils.isEmpty(jsonStudents)) {
            params.put("studentIds", jsonStudents);
        }
        if (!TextUtils.isEmpty(sns)) {
            params.put("fanIds", sns);
        }
        if (!TextUtils.isEmpty(courseIds)) {
            params.put("courseIds", courseIds);
        }
        if (!TextUtils.isEmpty(subject)) {
            params.put("subject", subject);
        }
        if (!TextUtils.isEmpty(msgContent)) {
            params.put("content", msgContent);
        }
        return requestGet(tag, "/msg/groupSend.json", params, callback);
    }

    //群发历史
    public RequestHandle getGroupList(Object tag, int page, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Paging parameters, with 20 as the third argument, are added only for page 1 or above;
        // page 0 or less sends the request with no paging keys.
        if (page > 0) {
            putPageParams(params, page, 20);
        }
        return requestGet(tag, "/msg/groupList.json", params, callback);
    }
}
