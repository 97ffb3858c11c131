/*
 * Holds the detail of a vote event. modelWithJson fills it from a server JSON object, renaming
 * several keys (activityId to id, userCount to participateCount, countLimit to wechatLimitCount,
 * isCheck to detailFold, slogan to adDescription). It turns 0/1 integers into booleans and parses
 * each voteOptions element through TXMVoteConfigModel.modelWithJson, and getPriceStr serializes
 * those options back to JSON text. The field initializers hold only for models built directly or
 * from JSON that fails the validity check.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateValue;
import unnamed.JsonUtils;

/**
 * 投票活动详情model
 */

public class TXMVoteDetailModel extends TXMDataModel {

    /**
     * Bit flags for infoFillStatus: 1 and 2 are separate bits, so OR-ing them gives BOTH_CHECKBOX
     * = 3, and status & WECHAT_CHECKBOX isolates one bit.
     */
    final public int WECHAT_CHECKBOX = 1;
    final public int NAMETEL_CHECKBOX = 2;
    final public int BOTH_CHECKBOX = NAMETEL_CHECKBOX | WECHAT_CHECKBOX;

    public long id;
    public String name;
    public long browseCount;
    public long participateCount;
    public long voteCount;
    public int status;
    public String url;
    public String shareUrl;
    public DateValue startTime;
    public DateValue endTime;
    public DateValue createTime;
    public long templateId;
    public int wechatLimitCount;
    public String topPic;
    public String content;
    public int colNum;
    public List<TXMVoteConfigModel> voteOptions;
    public boolean showAd = false;
    public String adDescription;
    public String adUrl;
    public boolean detailFold = true;
    public boolean isShowTopPic = true;
    public boolean isRankSort = false;
    public boolean isVotedByDay;
    public int step; //草稿停留的制作步骤，只存于本地草稿
    public int infoFillStatus = BOTH_CHECKBOX;

    public static TXMVoteDetailModel modelWithJson(JsonElement object) {

        TXMVoteDetailModel result = new TXMVoteDetailModel();
        if (isValidJson(object)) {
            JsonObject obj = object.getAsJsonObject();
            result.id = JsonUtils.getLong(obj, "activityId", 0L);
            result.name = JsonUtils.getString(obj, "name", "");
            result.browseCount = JsonUtils.getLong(obj, "browseCount", 0L);
            result.participateCount = JsonUtils.getLong(obj, "userCount", 0L);
            result.voteCount = JsonUtils.getLong(obj, "voteCount", 0L);
            result.status = JsonUtils.getInt(obj, "status", 0);
            result.url = JsonUtils.getString(obj, "url", "");
            result.shareUrl = JsonUtils.getString(obj, "shareUrl", "");
            result.startTime = new DateValue(JsonUtils.getLong(obj, "startTime", 0L));
            result.endTime = new DateValue(JsonUtils.getLong(obj, "endTime", 0L));
            result.createTime = new DateValue(JsonUtils.getLong(obj, "createTime", 0L));
            result.templateId = JsonUtils.getInt(obj, "templateId", 0);
            result.wechatLimitCount = JsonUtils.getInt(obj, "countLimit", 0);
            result.topPic = JsonUtils.getString(obj, "topPic", "");
            result.content = JsonUtils.getString(obj, "content", "");
            result.colNum = JsonUtils.getInt(obj, "colNum", 0);
            JsonArray voteOptionsList = JsonUtils.getJsonArray(obj, "voteOptions");
            // A missing array leaves voteOptions null, while an empty one gives an empty list;
            // elements are converted one by one in array order.
            if (null != voteOptionsList) {
                result.voteOptions = new ArrayList<>();
                for (int i = 0; i < voteOptionsList.size(); i++)
                    result.voteOptions.add(TXMVoteConfigModel.modelWithJson(voteOptionsList.get(i)));
            }
            // Each flag is true only when the int read equals 1, with 1 passed as the fallback;
            // the field initializers differ, starting showAd and isRankSort at false.
            result.showAd = JsonUtils.getInt(obj, "adStatus", 1) == 1;
            result.adDescription = JsonUtils.getString(obj, "slogan", "");
            result.adUrl = JsonUtils.getString(obj, "adUrl", "");
            result.detailFold = JsonUtils.getInt(obj, "isCheck", 1) == 1;
            result.isShowTopPic = JsonUtils.getInt(obj, "isShowTopPic", 1) == 1;
            result.isRankSort = JsonUtils.getInt(obj, "isRankSort", 1) == 1;
            result.isVotedByDay = JsonUtils.getInt(obj, "isVotedByDay", 1) == 1;
            // The fallback 3 equals BOTH_CHECKBOX.
            result.infoFillStatus = JsonUtils.getInt(obj, "infoFillStatus", 3);
        }
        return result;
    }

    /**
     * Returns voteOptions serialized to a JSON string by JsonUtils.
     */
    public String getPriceStr() {
        return JsonUtils.toJsonString(voteOptions);
    }
}
