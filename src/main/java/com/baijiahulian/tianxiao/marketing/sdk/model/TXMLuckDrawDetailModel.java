/*
 * Describes one lucky-draw campaign as sent by the server and turns its JSON into typed fields
 * through modelWithJson. Timestamps become DateValue objects, the numeric template type becomes a
 * TXMConstant.TXMPartyTemplateType, and each entry of the "prizes" array is parsed by
 * TXMPrizeConfigModel.modelWithJson into prizeList. getPriceStr then turns that list back into a
 * string through JsonUtils. Several server keys differ from the field names; for example,
 * "userCount" feeds participateCount and "introduction" feeds description.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXMLuckDrawDetailModel extends TXMDataModel {
    public long id;
    public String name;
    public long browseAmount; //浏览量
    public long participateCount; //抽奖量
    public long winnerAmount; //中奖量
    public int status; //状态1:未开始,2:进行中,3:已结束
    public int startStatus; //0=手动开始 1=定时开始
    public String url; //抽奖预览url
    public String shareUrl;//抽奖url
    public DateValue startTime; //起止时间
    public DateValue endTime;
    public long templateId; //App最新的id
    public TXMConstant.TXMPartyTemplateType templateTypeId; //营销类型id
    public String description; //描述信息
    public int wechatLimitCount; //微信抽奖次数
    public String detail; //抽奖细节
    public List<TXMPrizeConfigModel> prizeList;
    public float prizeProbabilitySum; //中奖率
    /**
     * Stays true when the JSON is rejected; otherwise it is recomputed from "isCheck".
     */
    public boolean detailFold = true; //抽奖描述是否折叠, 默认true
    public boolean showAd = false; //是否显示广告
    public String adDescription; //广告描述
    public String adUrl; //广告url
    public int step; //步骤  0 - 只有这个抽奖, 1 - 这是第一步, 2 - 这是第二步

    /**
     * These three values are the options for infoFillStatus, and 3 (BOTH_CHECKBOX) combines 1 and
     * 2.
     */
    public final int WECHAT_CHECKBOX = 1;
    public final int NAMETEL_CHECKBOX = 2;
    public final int BOTH_CHECKBOX = 3;

    //报名信息的状态
    public int infoFillStatus = BOTH_CHECKBOX;

    public static TXMLuckDrawDetailModel modelWithJson(JsonElement json) {
        TXMLuckDrawDetailModel model = new TXMLuckDrawDetailModel();
        // Invalid input leaves every field at its initial value, so prizeList stays null,
        // detailFold stays true and showAd stays false.
        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            model.id = JsonUtils.getLong(jsonObject, "activityId", 0L);
            model.name = JsonUtils.getString(jsonObject, "name", "");
            model.browseAmount = JsonUtils.getLong(jsonObject, "browseCount", 0L);
            model.participateCount = JsonUtils.getLong(jsonObject, "userCount", 0L);
            model.winnerAmount = JsonUtils.getLong(jsonObject, "winnerCount", 0L);
            model.status = JsonUtils.getInt(jsonObject, "status", 0);
            model.startStatus = JsonUtils.getInt(jsonObject, "startStatus", 0);
            model.url = JsonUtils.getString(jsonObject, "url", "");
            model.shareUrl = JsonUtils.getString(jsonObject, "shareUrl", "");
            model.startTime = new DateValue(JsonUtils.getLong(jsonObject, "startTime", 0L));
            model.endTime = new DateValue(JsonUtils.getLong(jsonObject, "endTime", 0L));
            int templateType = JsonUtils.getInt(jsonObject, "templateTypeId", 0);
            model.templateTypeId = TXMConstant.TXMPartyTemplateType.valueOf(templateType);
            // templateId is read as an int and widened to the long field.
            model.templateId = JsonUtils.getInt(jsonObject, "templateId", 0);
            model.description = JsonUtils.getString(jsonObject, "introduction", "");
            model.wechatLimitCount = JsonUtils.getInt(jsonObject, "countLimit", 0);
            model.detail = JsonUtils.getString(jsonObject, "content", "");
            // Any "isCheck" value other than 1 makes detailFold false; a missing key counts as 1,
            // so the description is folded by default.
            model.detailFold = JsonUtils.getInt(jsonObject, "isCheck", 1) == 1;
            model.infoFillStatus = JsonUtils.getInt(jsonObject, "infoFillStatus", 3);
            JsonArray array = JsonUtils.getJsonArray(jsonObject, "prizes");
            // prizeList is created only when "prizes" exists, so callers must handle a null list;
            // an empty array gives an empty list.
            if (array != null) {
                model.prizeList = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    TXMPrizeConfigModel item = TXMPrizeConfigModel.modelWithJson(array.get(i));
                    model.prizeList.add(item);
                }
            }
            // A missing "adStatus" counts as 1 and turns the ad on, while rejected JSON keeps the
            // field's false default.
            model.showAd = JsonUtils.getInt(jsonObject, "adStatus", 1) == 1;
            model.adDescription = JsonUtils.getString(jsonObject, "slogan", "");
            model.adUrl = JsonUtils.getString(jsonObject, "adUrl", "");
        }
        return model;
    }

    /**
     * Passes prizeList, which may be null, to JsonUtils.listToString and returns its result.
     */
    public String getPriceStr() {
        return JsonUtils.listToString(prizeList);
    }
}
