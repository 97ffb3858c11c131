/*
 * Builds requests for referral activities under /marketing/referral/: detail, status, share,
 * deletion, create and edit, broker and customer lists, commission lists, details and settlement,
 * gift marking, and email exports. Each method fills a new Hashtable and hands it, with the path
 * and callback, to the inherited requestGet, returning its RequestHandle. No state is shared, so
 * calls need no order. Numbers are sent as decimal text. String arguments other than topPicUrl go
 * straight into the Hashtable, which throws NullPointerException on null, so they must be
 * non-null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;

public class ReferralApi extends MarketingBaseApi {
    public ReferralApi(Context context) {
        super(context);
    }

    public RequestHandle getActivityDetail(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/marketing/referral/activityDetail.json", params, callback);
    }

    /**
     * status goes out unchecked, e.g. 2 becomes "2".
     */
    public RequestHandle modifyStatus(Object tag, long activityId, int status, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("status", String.valueOf(status));
        return requestGet(tag, "/marketing/referral/modifyStatus.json", params, callback);
    }

    public RequestHandle getActivityShare(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/marketing/referral/activityShare.json", params, callback);
    }

    public RequestHandle getAccessUserCount(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/marketing/referral/accessUserCount.json", params, callback);
    }

    /**
     * lastId is always sent, including 0; getCustomers takes the same two values.
     */
    public RequestHandle getBrokerList(Object tag, long activityId, long lastId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("lastId", String.valueOf(lastId));
        return requestGet(tag, "/marketing/referral/brokerList.json", params, callback);
    }

    /**
     * Same parameters as getBrokerList, differing only in the path.
     */
    public RequestHandle getCustomers(Object tag, long activityId, long lastId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("lastId", String.valueOf(lastId));
        return requestGet(tag, "/marketing/referral/customers.json", params, callback);
    }

    /**
     * Unlike the lastId-based lists, this one pages by pageNum, a long sent as text. status is
     * always sent, so no value leaves it out, and month must be non-null.
     */
    public RequestHandle getCommisionList(Object tag, long activityId, int status, String month, long pageNum, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("month", month);
        params.put("status", String.valueOf(status));
        return requestGet(tag, "/marketing/referral/commisionList.json", params, callback);
    }

    /**
     * email must be non-null; exportCustomer builds the same table for its own path.
     */
    public RequestHandle exportBroker(Object tag, long activityId, String email, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("email", email);
        return requestGet(tag, "/marketing/referral/exportBroker.json", params, callback);
    }

    public RequestHandle exportCustomer(Object tag, long activityId, String email, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("email", email);
        return requestGet(tag, "/marketing/referral/exportCustomer.json", params, callback);
    }

    /**
     * Both month arguments are Strings, and the signature lists needSettleMentedMonth before
     * settleMentedMonth, so callers must pass them in that order. Swapped values still compile but
     * go out under each other's keys.
     */
    public RequestHandle exportCommisionSettlement(Object tag, long activityId, String email,
                                                   String needSettleMentedMonth, String settleMentedMonth,
                                                   ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("email", email);
        params.put("settleMentedMonth", settleMentedMonth);
        params.put("needSettleMentedMonth", needSettleMentedMonth);
        return requestGet(tag, "/marketing/referral/exportCommisionSettlement.json", params, callback);
    }

    /**
     * The only method here not keyed by activity: it sends recordId and giftId as decimal text.
     */
    public RequestHandle markGift(Object tag, long recordId, long giftId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("recordId", String.valueOf(recordId));
        params.put("giftId", String.valueOf(giftId));
        return requestGet(tag, "/marketing/referral/markGift.json", params, callback);
    }

    /**
     * Takes brokerPhone before month, while getCommisionDetail takes month before brokerPhone;
     * both are Strings, so the compiler does not catch a mixed-up order.
     */
    public RequestHandle settleCommision(Object tag, long activityId, String brokerPhone, String month,
                                         ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("brokerPhone", brokerPhone);
        params.put("month", month);
        return requestGet(tag, "/marketing/referral/commisionSettle.json", params, callback);
    }

    /**
     * lastId and status are both always sent, e.g. lastId 0 and status 1 become "0" and "1".
     */
    public RequestHandle getCommisionDetail(Object tag, long activityId, String month, String brokerPhone,
                                            long lastId, int status, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("month", month);
        params.put("status", String.valueOf(status));
        params.put("brokerPhone", brokerPhone);
        params.put("lastId", String.valueOf(lastId));
        return requestGet(tag, "/marketing/referral/commisionDetail.json", params, callback);
    }

    /**
     * title, subTitle, contact and gifts are required non-null; topPicUrl is the only optional
     * field.
     */
    public RequestHandle addActivity(Object tag, long templateId, String title, String subTitle,
                                     long startTime, long endTime, String contact, String gifts, String topPicUrl,
                                     ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("templateId", String.valueOf(templateId));
        params.put("title", title);
        params.put("subTitle", subTitle);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("gifts", gifts);
        // An empty or null topPicUrl leaves the key out entirely instead of sending a blank value.
        if (!TextUtils.isEmpty(topPicUrl)) params.put("topPicUrl", topPicUrl);
        params.put("contact", contact);
        return requestGet(tag, "/marketing/referral/addActivity.json", params, callback);
    }

    /**
     * Mirrors addActivity plus activityId; templateId is sent again on every edit, so the two
     * methods must stay in step.
     */
    public RequestHandle modifyActivity(Object tag, long activityId, long templateId, String title,
                                        String subTitle, long startTime, long endTime, String contact,
                                        String gifts, String topPicUrl, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("templateId", String.valueOf(templateId));
        params.put("title", title);
        params.put("subTitle", subTitle);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("gifts", gifts);
        if (!TextUtils.isEmpty(topPicUrl)) params.put("topPicUrl", topPicUrl);
        params.put("contact", contact);
        return requestGet(tag, "/marketing/referral/modifyActivity.json", params, callback);
    }

    /**
     * Only activityId is sent.
     */
    public RequestHandle deleteActivity(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/marketing/referral/deleteActivity.json", params, callback);
    }
}
