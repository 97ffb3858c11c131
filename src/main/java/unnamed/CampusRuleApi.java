/*
 * Fetches a campus's rule detail with a single GET request through the shared DomainApi request
 * helpers.
 */
package unnamed;

import android.content.Context;

import java.util.Hashtable;

/**
 * 校区规则
 */
public class CampusRuleApi extends DomainApi {

    public CampusRuleApi(Context context) {
        super(context);
    }

    /**
     * 校区规则
     */
    public RequestHandle getCampusRuleDetail(Object tag, long campusId, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // The campus id goes out under the key campusNumber as its decimal string, e.g. 12 becomes
        // "12".
        params.put("campusNumber", String.valueOf(campusId));
        return requestGet(tag, "/manage/setting/ruleDetail.json", params, responseCallback);
    }

}
