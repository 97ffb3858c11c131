/*
 * Parses a referral activity's details. These include the title, counters, status, links, four
 * timestamps, template, top image, a text block and its gift list. getPriceStr then derives
 * display price text from that gift list.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXMIntroduceDetailModel extends TXMDataModel {

    public long id;
    public String title;
    public String subTitle;
    public long browseCount;
    public long brokerNum;
    public long customerNum;
    public List<TXMIntroduceGiftModel> gifts;
    public int toPayAmount;
    public int status;
    public String url;
    public String shareUrl;
    public DateValue startTime;
    public DateValue endTime;
    public DateValue createTime;
    public DateValue updateTime;
    public long templateId;
    public String topPic;
    public String detail;

    public static TXMIntroduceDetailModel modelWithJson(JsonElement elememt) {
        TXMIntroduceDetailModel model = new TXMIntroduceDetailModel();
        // If isValidJson fails, every field keeps its Java default, and the DateValues and gifts
        // stay null.
        if (isValidJson(elememt)) {
            JsonObject json = elememt.getAsJsonObject();
            // The id comes from the "activityId" key, not "id".
            model.id = JsonUtils.getLong(json, "activityId", 0L);
            model.title = JsonUtils.getString(json, "title", "");
            model.subTitle = JsonUtils.getString(json, "subTitle", "");
            model.browseCount = JsonUtils.getLong(json, "browseCount", 0L);
            model.brokerNum = JsonUtils.getLong(json, "brokerNum", 0L);
            model.customerNum = JsonUtils.getLong(json, "customerNum", 0L);
            model.toPayAmount = JsonUtils.getInt(json, "toPayAmount", 0);
            model.status = JsonUtils.getInt(json, "status", 0);
            model.url = JsonUtils.getString(json, "url", "");
            model.shareUrl = JsonUtils.getString(json, "shareUrl", "");
            // A DateValue is always built, so a missing timestamp becomes a DateValue of 0L rather
            // than null.
            model.startTime = new DateValue(JsonUtils.getLong(json, "startTime", 0L));
            model.endTime = new DateValue(JsonUtils.getLong(json, "endTime", 0L));
            model.createTime = new DateValue(JsonUtils.getLong(json, "createTime", 0L));
            model.updateTime = new DateValue(JsonUtils.getLong(json, "updateTime", 0L));
            // Read as an int, then widened to the long field.
            model.templateId = JsonUtils.getInt(json, "templateId", 0);
            // The top picture comes from the "topPicUrl" key.
            model.topPic = JsonUtils.getString(json, "topPicUrl", "");

            // gifts stays null when the key is absent, and is an empty list when the array is
            // empty.
            JsonArray giftsJson = JsonUtils.getJsonArray(json, "gifts");
            if (giftsJson != null) {
                model.gifts = new ArrayList<>();
                for (int i = 0; i < giftsJson.size(); i++) {
                    model.gifts.add(TXMIntroduceGiftModel.modelWithJson(giftsJson.get(i)));
                }
            }
            // The detail text comes from the "contact" key.
            model.detail = JsonUtils.getString(json, "contact", "");
        }
        return model;
    }

    /**
     * The price text is derived from the gift list by JsonUtils.formatGiftPrice, not from
     * toPayAmount.
     */
    public String getPriceStr() {
        // gifts may be null here, if the JSON had no "gifts" array or was invalid; it is passed to
        // formatGiftPrice as is.
        return JsonUtils.formatGiftPrice(gifts);
    }

}
