/*
 * Builds requests for the merged marketing activity list and for generic marketing activities.
 * Each method passes its parameter table, path and callback to the inherited requestGet and
 * returns that call's handle. List and count calls use /marketing/activityMerge/ paths. Create,
 * edit, detail, share, statistics, export and delete calls use /activity/marketing/ paths. Most
 * methods key the activity as id, while getEnrollList, getAccessStatistics and deleteActivity key
 * it as activityId. No state is kept between calls, so they can be made in any order.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.model.TXMapAddressModel;

import java.util.Hashtable;

public class MarketingActivityApi extends MarketingBaseApi {
    public MarketingActivityApi(Context context) {
        super(context);
    }

    /**
     * templateType is optional: 0 or any negative value leaves the key out, so templateType 0
     * sends no templateType key, while 2 sends "2".
     */
    public RequestHandle getTemplateList(Object tag, int templateType, boolean isSortedByPopular,
                                         boolean isSortedByUpdate, int pageNum, int pageSize,
                                         ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (templateType > 0) params.put("templateType", String.valueOf(templateType));
        // Both sort flags are always sent as "1" or "0". Nothing here makes them exclusive, so
        // passing true for both sends isSortedByPopular=1 and isSortedByUpdate=1.
        params.put("isSortedByPopular", isSortedByPopular ? "1" : "0");
        params.put("isSortedByUpdate", isSortedByUpdate ? "1" : "0");
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return requestGet(tag, "/marketing/activityMerge/templateList.json", params, callback);
    }

    public RequestHandle getActivityList(Object tag, int templateType, boolean isSortedByPopular,
                                         boolean isSortedByUpdate, int status, int pageNum, int pageSize,
                                         ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (templateType > 0) params.put("templateType", String.valueOf(templateType));
        // status uses -1 as its omit marker: -1 or lower drops the key, while 0 is still sent as
        // "0". The two filters differ: templateType 0 is dropped, but status 0 is kept.
        if (status > -1) params.put("status", String.valueOf(status));
        params.put("isSortedByPopular", isSortedByPopular ? "1" : "0");
        params.put("isSortedByUpdate", isSortedByUpdate ? "1" : "0");
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return requestGet(tag, "/marketing/activityMerge/activityList.json", params, callback);
    }

    public RequestHandle getOrgActivityAmountInfo(Object tag, ResponseCallback callback) {
        // Passes null instead of a table, as saveConsultBaiJin does; these two requests add no
        // parameters of their own.
        return requestGet(tag, "/marketing/activityMerge/getOrgActivityAmountInfo.json", null, callback);
    }

    public RequestHandle saveConsultBaiJin(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/marketing/activityMerge/saveConsultBaiJin.json", null, callback);
    }

    /**
     * name, content and customConf go into the Hashtable unchecked, and Hashtable throws
     * NullPointerException on a null value, so they must be non-null; model is the only argument
     * here that may be null.
     */
    public RequestHandle addActivity(Object tag, long templateId, int templateTypeId, String name,
                                     long startTime, long endTime, long enrollDeadline, TXMapAddressModel model,
                                     String content, String customConf, int countLimit, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("templateId", String.valueOf(templateId));
        params.put("templateTypeId", String.valueOf(templateTypeId));
        params.put("name", name);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("enrollDeadline", String.valueOf(enrollDeadline));
        // The address is sent only when a model is given and its id is positive. A model with id 0
        // is dropped without notice. The value is the JsonUtils.toJson text of the whole model.
        if (model != null && model.id > 0)
            params.put("addressDetail", JsonUtils.toJson(model));
        params.put("content", content);
        params.put("customConf", customConf);
        params.put("countLimit", String.valueOf(countLimit));
        // Creation goes to /activity/marketing/, not to the activityMerge prefix used by the list
        // methods above.
        return requestGet(tag, "/activity/marketing/addActivity.json", params, callback);
    }

    /**
     * Sends every field addActivity sends, plus the activity under key id; templateId and
     * templateTypeId are sent again on every edit.
     */
    public RequestHandle modifyActivity(Object tag, long activityId, long templateId, int templateTypeId,
                                        String name, long startTime, long endTime, long enrollDeadline,
                                        TXMapAddressModel model, String content, String customConf,
                                        int countLimit, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("id", String.valueOf(activityId));
        params.put("templateId", String.valueOf(templateId));
        params.put("templateTypeId", String.valueOf(templateTypeId));
        params.put("name", name);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("enrollDeadline", String.valueOf(enrollDeadline));
        // Keep this condition in step with addActivity's, since both build addressDetail the same
        // way.
        if (model != null && model.id > 0)
            params.put("addressDetail", JsonUtils.toJson(model));
        params.put("content", content);
        params.put("customConf", customConf);
        params.put("countLimit", String.valueOf(countLimit));
        // Edits share modActivity.json with modifyActivityStatus, which sends only id and status
        // to the same path.
        return requestGet(tag, "/activity/marketing/modActivity.json", params, callback);
    }

    public RequestHandle getActivityDetail(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("id", String.valueOf(activityId));
        return requestGet(tag, "/activity/marketing/activityDetail.json", params, callback);
    }

    public RequestHandle getActivityShare(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("id", String.valueOf(activityId));
        return requestGet(tag, "/activity/marketing/activityShare.json", params, callback);
    }

    /**
     * Sends the same path and id key as getActivityDetail, so the two build identical requests.
     */
    public RequestHandle getActivityDetailById(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("id", String.valueOf(activityId));
        return requestGet(tag, "/activity/marketing/activityDetail.json", params, callback);
    }

    /**
     * status goes out unchecked as decimal text, e.g. 1 becomes "1".
     */
    public RequestHandle modifyActivityStatus(Object tag, long activityId, int status, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("id", String.valueOf(activityId));
        params.put("status", String.valueOf(status));
        return requestGet(tag, "/activity/marketing/modActivity.json", params, callback);
    }

    /**
     * enrollId is always sent, even when it is 0.
     */
    public RequestHandle getEnrollList(Object tag, long activityId, long enrollId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("enrollId", String.valueOf(enrollId));
        return requestGet(tag, "/activity/marketing/enrollList.json", params, callback);
    }

    public RequestHandle getAccessStatistics(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/activity/marketing/accessStatistics.json", params, callback);
    }

    /**
     * A null email makes Hashtable.put throw NullPointerException before any request is made.
     */
    public RequestHandle exportActivities(Object tag, long activityId, String email, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("id", String.valueOf(activityId));
        params.put("email", email);
        return requestGet(tag, "/activity/marketing/exportActivities.json", params, callback);
    }

    /**
     * Unlike the detail, share and export calls, the id is sent under activityId, not id.
     */
    public RequestHandle deleteActivity(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/activity/marketing/deleteActivity.json", params, callback);
    }
}
