/*
 * Builds query parameters for draw activity requests under the /marketing/draw/ path. Each method
 * hands its parameters, with the caller's tag and callback, to the inherited requestGet and
 * returns that call's RequestHandle. Every method makes a fresh Hashtable, so calls share no state
 * and can run in any order. Ids and counts become decimal text through String.valueOf, booleans
 * become flag strings, and optional text fields are left out when empty. getWechatBindInfo is the
 * one method outside the draw path.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;

public class DrawApi extends MarketingBaseApi {
    public DrawApi(Context context) {
        super(context);
    }

    /**
     * activityId is sent as its decimal text, so 42 becomes "42"; a negative id is sent as is,
     * with its minus sign.
     */
    public RequestHandle getActivityDetail(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/marketing/draw/activityDetail.json", params, callback);
    }

    /**
     * status is passed through unchecked as decimal text, so 3 becomes "3"; any range is left to
     * the caller.
     */
    public RequestHandle modifyStatus(Object tag, long activityId, int status, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("status", String.valueOf(status));
        return requestGet(tag, "/marketing/draw/modifyStatus.json", params, callback);
    }

    public RequestHandle getActivityShare(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/marketing/draw/activityShare.json", params, callback);
    }

    @Deprecated
    public RequestHandle getWechatBindInfo(Object tag, ResponseCallback callback) {
        // Sends an empty, non-null table to the shared /marketing/wechat/bindInfo.json path, the
        // same request VoteApi.getWechatBindInfo builds.
        return requestGet(tag, "/marketing/wechat/bindInfo.json", new Hashtable<String, String>(), callback);
    }

    public RequestHandle getAccessUserCount(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/marketing/draw/accessUserCount.json", params, callback);
    }

    public RequestHandle getActivityUserCount(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/marketing/draw/activityUserCount.json", params, callback);
    }

    /**
     * lastId is always sent, even when it is 0, so the caller chooses its starting value.
     */
    public RequestHandle getWinnerList(Object tag, long activityId, long lastId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("lastId", String.valueOf(lastId));
        return requestGet(tag, "/marketing/draw/winnerList.json", params, callback);
    }

    /**
     * Hashtable rejects null values with NullPointerException, so a null email fails here before
     * any request is made.
     */
    public RequestHandle exportWinnerList(Object tag, long activityId, String email, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("email", email);
        return requestGet(tag, "/marketing/draw/exportWinnerList.json", params, callback);
    }

    /**
     * name, introduction, content and prizes go straight into the Hashtable, which throws
     * NullPointerException on a null value, so they must be non-null; slogan and adUrl are the
     * only optional text fields.
     */
    public RequestHandle addActivity(Object tag, long templateId, String name, long startTime, long endTime,
                                     int countLimit, String introduction, String content, boolean isCheck,
                                     String prizes, boolean adEnabled, String slogan, String adUrl,
                                     int infoFillStatus, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("templateId", String.valueOf(templateId));
        params.put("name", name);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("countLimit", String.valueOf(countLimit));
        params.put("introduction", introduction);
        params.put("content", content);
        // isCheck maps true to "1" and false to "0".
        params.put("isCheck", isCheck ? "1" : "0");
        params.put("prizes", prizes);
        // adStatus uses "1" for enabled but "2", not "0", for disabled, unlike the other flags;
        // keep this mapping when editing, and keep it matching modifyActivity.
        params.put("adStatus", adEnabled ? "1" : "2");
        params.put("infoFillStatus", String.valueOf(infoFillStatus));
        // TextUtils.isEmpty is true for both null and "", so an empty slogan or adUrl leaves its
        // key out entirely instead of sending a blank value.
        if (!TextUtils.isEmpty(slogan)) params.put("slogan", slogan);
        if (!TextUtils.isEmpty(adUrl)) params.put("adUrl", adUrl);
        return requestGet(tag, "/marketing/draw/addActivity.json", params, callback);
    }

    /**
     * Sends the same fields as addActivity, with activityId in place of templateId; a change to
     * one field's mapping usually belongs in both methods.
     */
    public RequestHandle modifyActivity(Object tag, long activityId, String name, long startTime, long endTime,
                                        int countLimit, String introduction, String content, boolean isCheck,
                                        String prizes, boolean adEnabled, String slogan, String adUrl,
                                        int infoFillStatus, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("name", name);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("countLimit", String.valueOf(countLimit));
        params.put("introduction", introduction);
        params.put("content", content);
        params.put("isCheck", isCheck ? "1" : "0");
        params.put("prizes", prizes);
        params.put("adStatus", adEnabled ? "1" : "2");
        params.put("infoFillStatus", String.valueOf(infoFillStatus));
        if (!TextUtils.isEmpty(slogan)) params.put("slogan", slogan);
        if (!TextUtils.isEmpty(adUrl)) params.put("adUrl", adUrl);
        return requestGet(tag, "/marketing/draw/modifyActivity.json", params, callback);
    }

    /**
     * Only activityId is sent.
     */
    public RequestHandle deleteActivity(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/marketing/draw/deleteActivity.json", params, callback);
    }
}
