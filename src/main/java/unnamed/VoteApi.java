/*
 * Builds requests for vote activities under /marketing/vote/, covering detail, status, share,
 * access and activity user counts, vote statistics and their export, and create, edit and delete.
 * It also sends the shared WeChat bind-info request. Each method fills a new Hashtable and passes
 * it, with the path and callback, to the inherited requestGet, returning its RequestHandle;
 * nothing is kept between calls. Several methods match DrawApi's, while create and edit add layout
 * and ranking flags.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Hashtable;

public class VoteApi extends MarketingBaseApi {
    public VoteApi(Context context) {
        super(context);
    }

    public RequestHandle getActivityDetail(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/marketing/vote/activityDetail.json", params, callback);
    }

    /**
     * status goes out unchecked as decimal text.
     */
    public RequestHandle modifyStatus(Object tag, long activityId, int status, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("status", String.valueOf(status));
        return requestGet(tag, "/marketing/vote/modifyStatus.json", params, callback);
    }

    public RequestHandle getActivityShare(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/marketing/vote/activityShare.json", params, callback);
    }

    @Deprecated
    public RequestHandle getWechatBindInfo(Object tag, ResponseCallback callback) {
        // Sends an empty, non-null table to the same WeChat path that DrawApi.getWechatBindInfo
        // uses.
        return requestGet(tag, "/marketing/wechat/bindInfo.json", new Hashtable<String, String>(), callback);
    }

    public RequestHandle getAccessUserCount(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/marketing/vote/accessUserCount.json", params, callback);
    }

    public RequestHandle getActivityUserCount(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/marketing/vote/activityUserCount.json", params, callback);
    }

    /**
     * Sends activityId only; the matching export also needs an email.
     */
    public RequestHandle getVoteStatistics(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/marketing/vote/voteStatistics.json", params, callback);
    }

    /**
     * A null email makes Hashtable.put throw NullPointerException before any request is made.
     */
    public RequestHandle exportVoteStatistics(Object tag, long activityId, String email, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("email", email);
        return requestGet(tag, "/marketing/vote/exportVoteStatistics.json", params, callback);
    }

    /**
     * name, content and voteOptions must be non-null for Hashtable.put; slogan, adUrl and topPic
     * are optional and dropped when null or empty.
     */
    public RequestHandle addVoteActivity(Object tag, long templateId, String name, long startTime, long endTime,
                                         int countLimit, String content, boolean isFold, String voteOptions,
                                         boolean adEnabled, String slogan, String adUrl, String topPic, int colNum,
                                         boolean isShowTopPic, boolean isRankSort, boolean isVotedByDay,
                                         int infoFillStatus, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("templateId", String.valueOf(templateId));
        params.put("name", name);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("countLimit", String.valueOf(countLimit));
        params.put("content", content);
        // isFold, isShowTopPic, isRankSort and isVotedByDay all map true to "1" and false to "0".
        params.put("isFold", isFold ? "1" : "0");
        params.put("voteOptions", voteOptions);
        // adStatus alone uses "2" for off, so adEnabled false sends "2", not "0".
        params.put("adStatus", adEnabled ? "1" : "2");
        params.put("infoFillStatus", String.valueOf(infoFillStatus));
        if (!TextUtils.isEmpty(slogan)) params.put("slogan", slogan);
        if (!TextUtils.isEmpty(adUrl)) params.put("adUrl", adUrl);
        // topPic is left out when empty while isShowTopPic is still sent, so isShowTopPic true
        // with no topPic sends "1" and no topPic key.
        if (!TextUtils.isEmpty(topPic)) params.put("topPic", topPic);
        // colNum is always sent with no range check, e.g. 2 becomes "2".
        params.put("colNum", String.valueOf(colNum));
        params.put("isShowTopPic", isShowTopPic ? "1" : "0");
        params.put("isRankSort", isRankSort ? "1" : "0");
        params.put("isVotedByDay", isVotedByDay ? "1" : "0");
        return requestGet(tag, "/marketing/vote/addVoteActivity.json", params, callback);
    }

    /**
     * Takes the same arguments as addVoteActivity except that activityId replaces templateId; the
     * two must stay in step when a field is added.
     */
    public RequestHandle modifyVoteActivity(Object tag, long activityId, String name, long startTime, long endTime,
                                            int countLimit, String content, boolean isFold, String voteOptions,
                                            boolean adEnabled, String slogan, String adUrl, String topPic, int colNum,
                                            boolean isShowTopPic, boolean isRankSort, boolean isVotedByDay,
                                            int infoFillStatus, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("name", name);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        params.put("countLimit", String.valueOf(countLimit));
        params.put("content", content);
        params.put("isFold", isFold ? "1" : "0");
        params.put("voteOptions", voteOptions);
        params.put("adStatus", adEnabled ? "1" : "2");
        params.put("infoFillStatus", String.valueOf(infoFillStatus));
        if (!TextUtils.isEmpty(slogan)) params.put("slogan", slogan);
        if (!TextUtils.isEmpty(adUrl)) params.put("adUrl", adUrl);
        if (!TextUtils.isEmpty(topPic)) params.put("topPic", topPic);
        params.put("colNum", String.valueOf(colNum));
        params.put("isShowTopPic", isShowTopPic ? "1" : "0");
        params.put("isRankSort", isRankSort ? "1" : "0");
        params.put("isVotedByDay", isVotedByDay ? "1" : "0");
        return requestGet(tag, "/marketing/vote/modifyVoteActivity.json", params, callback);
    }

    /**
     * Only activityId is sent.
     */
    public RequestHandle deleteVoteActivity(Object tag, long activityId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("activityId", String.valueOf(activityId));
        return requestGet(tag, "/marketing/vote/deleteVoteActivity.json", params, callback);
    }
}
