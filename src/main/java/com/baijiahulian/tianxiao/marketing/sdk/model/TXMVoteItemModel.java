/*
 * Parses one vote list entry from a Gson JSON object. Its layout mirrors the lucky-draw list entry
 * but carries voteCount where that one has winnerCount. When isValidJson rejects the object, the
 * model is returned with Java defaults.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;
import unnamed.LessonTimeHelper;

public class TXMVoteItemModel extends TXMDataModel {

    public long id;
    public String name;
    public String url;
    public long templateId;
    public int templateType;
    public int browseCount;
    public int userCount;
    public int voteCount;
    public LessonTimeHelper updateTime;
    public int status;
    public int startStatus;

    public static TXMVoteItemModel modelWithJson(JsonElement elem) {
        TXMVoteItemModel model = new TXMVoteItemModel();
        JsonObject json = elem.getAsJsonObject();
        if (isValidJson(json)) {
            // The id is read from the key activityId.
            model.id = JsonUtils.getLong(json, "activityId", 0);
            model.name = JsonUtils.getString(json, "name", "");
            model.browseCount = JsonUtils.getInt(json, "browseCount", 0);
            model.userCount = JsonUtils.getInt(json, "userCount", 0);
            model.voteCount = JsonUtils.getInt(json, "voteCount", 0);
            model.status = JsonUtils.getInt(json, "status", 0);
            model.startStatus = JsonUtils.getInt(json, "startStatus", 0);
            // updateTime wraps the long value in a LessonTimeHelper, built from 0 when the key is
            // absent.
            model.updateTime = new LessonTimeHelper(JsonUtils.getLong(json, "updateTime", 0));
            model.templateId = JsonUtils.getInt(json, "templateId", 0);
            // The template type stays a raw int and is not converted to the enum.
            model.templateType = JsonUtils.getInt(json, "templateTypeId", 0);
        }

        return model;
    }
}
