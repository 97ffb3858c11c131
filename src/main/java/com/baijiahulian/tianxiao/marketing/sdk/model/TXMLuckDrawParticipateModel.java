/*
 * Parses one lucky-draw activity, with its counters, schedule, location and template, from a Gson
 * JSON object into public fields. Each value is fetched by key through JsonUtils with a 0, 0f or
 * empty-string fallback argument. When isValidJson rejects the object, every field keeps its Java
 * default.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.baijiahulian.tianxiao.marketing.sdk.api.TXMConstant;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMLuckDrawParticipateModel extends TXMDataModel {

    public long id;
    public String name;
    public String url;
    public long browseAmount;
    public long participateAmount;
    public long winnerAmount;
    public int status;
    public int startStatus;
    public long startTime;
    public long endTime;
    public long enrollDeadline;
    public long updateTime;
    public float longitude;
    public float latitude;
    public String address;
    public int countLimit;
    public int templateId;
    public TXMConstant.TXMPartyTemplateType templateTypeId;
    public String customConf;
    public String content;

    public static TXMLuckDrawParticipateModel modelWithJson(JsonElement elem) {
        TXMLuckDrawParticipateModel model = new TXMLuckDrawParticipateModel();
        JsonObject json = elem.getAsJsonObject();
        if (isValidJson(json)) {
            // Here the id comes from the key id, whereas the list entry models read activityId.
            model.id = JsonUtils.getLong(json, "id", 0);
            model.name = JsonUtils.getString(json, "name", "");
            // The three counters are read from the JSON keys ending in Count but stored as longs
            // in the fields ending in Amount.
            model.browseAmount = JsonUtils.getLong(json, "browseCount", 0);
            model.participateAmount = JsonUtils.getLong(json, "participateCount", 0);
            model.winnerAmount = JsonUtils.getLong(json, "winnerCount", 0);
            model.status = JsonUtils.getInt(json, "status", 0);
            model.startStatus = JsonUtils.getInt(json, "startStatus", 0);
            // startTime, endTime, enrollDeadline and updateTime stay raw long numbers, with no
            // LessonTimeHelper wrapper as in the list entry model.
            model.startTime = JsonUtils.getLong(json, "startTime", 0);
            model.endTime = JsonUtils.getLong(json, "endTime", 0);
            model.enrollDeadline = JsonUtils.getLong(json, "enrollDeadline", 0);
            model.updateTime = JsonUtils.getLong(json, "updateTime", 0);
            // Coordinates are read as floats with a 0f fallback, so an absent location reads as 0,
            // 0.
            model.longitude = JsonUtils.getFloat(json, "longitude", 0f);
            model.latitude = JsonUtils.getFloat(json, "latitude", 0f);
            model.address = JsonUtils.getString(json, "address", "");
            model.countLimit = JsonUtils.getInt(json, "countLimit", 0);
            model.templateId = JsonUtils.getInt(json, "templateId", 0);
            // The integer type number becomes a TXMPartyTemplateType through that enum's own
            // valueOf(int) lookup.
            model.templateTypeId = TXMConstant.TXMPartyTemplateType.valueOf(JsonUtils.getInt(json, "templateTypeId", 0));
            model.url = JsonUtils.getString(json, "url", "");
        }


        return model;
    }
}
