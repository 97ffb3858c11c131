/*
 * Keeps one enrolment record of an activity, with the JSON "enrollId" stored as id. Unlike the
 * other models, its fields are private and reached through getters and setters, and modelWithJson
 * writes them directly because it is in the same class.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMPartyEnrollItemModel extends TXMDataModel {
    private long id;
    private String mobile;
    private String name;
    private long createTime;
    private String content;

    public static TXMPartyEnrollItemModel modelWithJson(JsonElement json) {
        TXMPartyEnrollItemModel model = new TXMPartyEnrollItemModel();
        JsonObject jsonObject = json.getAsJsonObject();
        // Missing keys give empty strings and zero, while an invalid object leaves the strings
        // null.
        if (isValidJson(jsonObject)) {
            model.id = JsonUtils.getLong(jsonObject, "enrollId", 0L);
            model.mobile = JsonUtils.getString(jsonObject, "mobile", "");
            model.name = JsonUtils.getString(jsonObject, "name", "");
            model.createTime = JsonUtils.getLong(jsonObject, "createTime", 0L);
            model.content = JsonUtils.getString(jsonObject, "content", "");
        }
        return model;
    }

    /**
     * Takes an int that is widened to the long field, so ids beyond the int range can be set only
     * through modelWithJson.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
