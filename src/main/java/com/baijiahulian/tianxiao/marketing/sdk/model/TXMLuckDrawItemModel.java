/*
 * Builds a lucky-draw list entry from a Gson JSON object by copying keyed values into public
 * fields. Each JsonUtils call passes 0 or an empty string as its fallback argument. If isValidJson
 * rejects the object, the model comes back with Java defaults: null strings, zero numbers and a
 * null updateTime.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;
import unnamed.LessonTimeHelper;

public class TXMLuckDrawItemModel extends TXMDataModel {

    public long id;
    public String name;
    public String url;
    public long templateId;
    public int templateType;
    public int browseCount;
    public int userCount;
    public int winnerCount;
    public LessonTimeHelper updateTime;
    public int status;
    public int startStatus;

    public static TXMLuckDrawItemModel modelWithJson(JsonElement elem) {
        TXMLuckDrawItemModel model = new TXMLuckDrawItemModel();
        JsonObject json = elem.getAsJsonObject();
        if (isValidJson(json)) {
            // The id is read from the key activityId, not id.
            model.id = JsonUtils.getLong(json, "activityId", 0);
            model.name = JsonUtils.getString(json, "name", "");
            model.url = JsonUtils.getString(json, "url", "");
            model.browseCount = JsonUtils.getInt(json, "browseCount", 0);
            model.userCount = JsonUtils.getInt(json, "userCount", 0);
            model.winnerCount = JsonUtils.getInt(json, "winnerCount", 0);
            model.status = JsonUtils.getInt(json, "status", 0);
            model.startStatus = JsonUtils.getInt(json, "startStatus", 0);
            // updateTime is wrapped in a LessonTimeHelper built from the long value, so an absent
            // key gives a helper built from 0.
            model.updateTime = new LessonTimeHelper(JsonUtils.getLong(json, "updateTime", 0));
            // templateId is fetched with getInt and widened into the long field. The type number
            // comes from the key templateTypeId and stays a raw int.
            model.templateId = JsonUtils.getInt(json, "templateId", 0);
            model.templateType = JsonUtils.getInt(json, "templateTypeId", 0);
        }

        return model;
    }
}
